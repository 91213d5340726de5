package com.welreren.tuser.network.exception;

/**
 * Error of a user-server request: its kind (-1 no answer, 1 server), the server's code and
 * message.
 */
public class RxError extends Exception {

    public int type;
    public String errorCode;

    private RxError(int type, String errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public static RxError create(int type, String errorCode) {
        return new RxError(type, errorCode, null);
    }

    public static RxError create(int type, String errorCode, String message) {
        return new RxError(type, errorCode, message);
    }
}
