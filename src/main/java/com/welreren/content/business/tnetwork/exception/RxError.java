package com.welreren.content.business.tnetwork.exception;

/**
 * Error of a server request: its kind (network or server), the server's code and message.
 */
public class RxError extends Exception {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_SERVER = 2;

    public int type;
    public int errorCode;
    public String message;

    private RxError(int type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static RxError create(int type, int errorCode) {
        return new RxError(type, errorCode, null);
    }

    public static RxError create(int type, int errorCode, String message) {
        return new RxError(type, errorCode, message);
    }
}
