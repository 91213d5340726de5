package com.syvero.tnoticebox.io.custom;

/**
 * Reply of the notice server: {meta:{code,message}, data}. Code 0 is success.
 */
public class BaseOutput<T> {
    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    public static class Meta {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
