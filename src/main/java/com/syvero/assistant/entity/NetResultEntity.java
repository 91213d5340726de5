package com.syvero.assistant.entity;

import java.io.Serializable;

/**
 * Error result of an assistant request: code and message.
 */
public class NetResultEntity implements Serializable {

    private int code;
    private String msg;

    public NetResultEntity(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
