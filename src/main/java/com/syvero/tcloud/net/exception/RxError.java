package com.syvero.tcloud.net.exception;

/**
 * Error of a backup-cloud request: type (1 server code, 2 transport, -1 no meta) and code.
 */
public class RxError extends Throwable {
    public int type;
    public int errorCode;

    private RxError(int type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public static RxError create(int type, int code) {
        return new RxError(type, code, null);
    }

    public static RxError create(int type, int code, String message) {
        return new RxError(type, code, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
