package com.garlatro.net;

/**
 * The meta part of an HTTP reply: code (0 = ok), message, and the data beside it as JSON text.
 */
public class NetMeta {
    private int code;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
