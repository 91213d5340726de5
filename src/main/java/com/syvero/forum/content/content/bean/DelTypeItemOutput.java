package com.syvero.forum.content.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class DelTypeItemOutput implements Serializable {
    private String classifyId;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
