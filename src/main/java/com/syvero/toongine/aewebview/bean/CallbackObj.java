package com.syvero.toongine.aewebview.bean;

/** Answer of a JS API call, sent to the page as JSON {code, msg, data}: code 0 success, -1 failure. */
public class CallbackObj {
    private int code;
    private String msg;
    private String data;

    public CallbackObj(int code, String msg, String data) {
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

    public String getData() {
        return data;
    }
}
