package com.welreren.content.business.network;

/**
 * The "meta" part of a server answer: code (0 = success) and message.
 */
public class PhenixMeta {

    private int code;
    private String message;

    public PhenixMeta() {
    }

    public PhenixMeta(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
