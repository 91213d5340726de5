/*
 * Generic response envelope: a meta block with status code and message, plus a typed data payload.
 */
package com.welreren.doorguard.added;

public class NetRes<T> {

    public Meta meta;

    public T data;

    public static class Meta {
        public int code;
        public String message;
    }
}
