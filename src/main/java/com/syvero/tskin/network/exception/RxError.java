package com.syvero.tskin.network.exception;

/**
 * Error of a skin-server request: type (1 server code, 2 transport, -1 no meta) and code.
 */
public class RxError extends RuntimeException {
    public int type;
    public String errorCode;

    private RxError(int type, String errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public static RxError create(int type, String code) {
        return new RxError(type, code, null);
    }

    public static RxError create(int type, String code, String message) {
        return new RxError(type, code, message);
    }
}
