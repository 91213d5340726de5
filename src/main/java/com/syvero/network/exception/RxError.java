package com.syvero.network.exception;

/**
 * A failed request as an Rx error: type (1 server answer, 2 request), the server's code and
 * message.
 */
public class RxError extends Throwable {
    public final int type;
    public final String errorCode;
    public final String message;

    private RxError(int type, String errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static RxError create(int type, String errorCode) {
        return new RxError(type, errorCode, null);
    }

    public static RxError create(int type, String errorCode, String message) {
        return new RxError(type, errorCode, message);
    }
}
