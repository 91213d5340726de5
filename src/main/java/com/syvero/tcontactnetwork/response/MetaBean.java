package com.syvero.tcontactnetwork.response;

/**
 * Meta part of a reply of the contact module's requests: numeric code (0 = ok) and message.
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
