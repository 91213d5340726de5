package com.syvero.tshare.store.exception;

/**
 * Error of a request with its code.
 */
public class RxError extends Throwable {
    public int errorCode;

    public RxError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
