package com.syvero.tnetwork.exception;

/**
 * A failed request as an Rx error: the server's code and message.
 */
public class RxError extends Throwable {
    public final String errorCode;
    public final String message;

    public RxError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }
}
