/*
 * Immutable pair of a failure kind and the Throwable behind it; each Type carries a fixed short
 * description text.
 */
package com.syvero.customhomepage.commonlib.net;

/** Why a request failed. */
public class NetError {

    public enum Type {
        /**
         * Four kinds; getDesc returns the text given here, e.g. SERVER gives "server error".
         */
        NO_NETWORK("network unavailable"), SERVER("server error"), PARSE("bad answer"), OTHER("request failed");

        private final String desc;

        Type(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final Type type;
    private final Throwable cause;

    public NetError(Type type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public Type getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
