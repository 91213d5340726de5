package com.syvero.tcloud.net;

/**
 * Failure result handed to router callers as JSON {code, message}.
 */
public class NetResultBean {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
