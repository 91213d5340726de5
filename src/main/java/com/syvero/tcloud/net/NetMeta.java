package com.syvero.tcloud.net;

/**
 * Meta of a backup-cloud reply: business code (0 = success) and message.
 */
public class NetMeta {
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
