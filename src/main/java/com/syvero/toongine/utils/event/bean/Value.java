package com.syvero.toongine.utils.event.bean;

/** What an event carries: a code (0 success), a message and data. */
public class Value {
    private final int code;
    private final String msg;
    private final Object data;

    public Value(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    /** The data as text: what one page hands the other (MorePageModule). */
    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
