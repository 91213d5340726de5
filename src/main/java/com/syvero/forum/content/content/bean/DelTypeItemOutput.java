/*
 * Holds only the long classifyId of a deleted type, 0 if the parsed JSON left it out.
 */
package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class DelTypeItemOutput implements Serializable {
    private long classifyId;

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }
}
