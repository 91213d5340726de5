package com.syvero.tnetwork.response;

/**
 * The meta part of a server answer: numeric code (0 is success) and message.
 */
public class MetaBean {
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
