package com.syvero.customhomepage.bean;

import java.io.Serializable;

/** Envelope of the home-page servers' answers: code (0 success), message and data. */
public class BaseOutput<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
