/*
 * Serializable holder of a userId string, a long time and an int step count; the two primitives
 * read 0 until their setters are called.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class UploadDataBean implements Serializable {
    private String userId;
    private long time;
    private int step;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
