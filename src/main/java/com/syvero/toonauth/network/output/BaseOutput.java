/*
 * Generic envelope that Gson fills from every auth reply; T is the body type, for example
 * List<String> for the SDK list.
 */
package com.syvero.toonauth.network.output;

/**
 * Reply of the auth server: {meta:{code,message}, data}; code "0" is success.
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
        private String code;
        private String message;

        /**
         * The code is a string, so success tests compare it with "0" rather than with a number.
         */
        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
