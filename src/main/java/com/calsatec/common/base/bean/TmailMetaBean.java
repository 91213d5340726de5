package com.calsatec.common.base.bean;

import java.io.Serializable;

/**
 * Meta part of a server reply: result code and message.
 */
public class TmailMetaBean implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
