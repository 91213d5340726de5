package com.garlatro.contact.newfriend.bean;

/**
 * Top-level result of the new-friend service: code (0 = ok), message and the data JSON.
 */
public class ContactNetMeta {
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
