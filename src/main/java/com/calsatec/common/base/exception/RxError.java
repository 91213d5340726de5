package com.calsatec.common.base.exception;

/**
 * Error carried through an Observable: a type (where it arose), the server or SDK code and its
 * message.
 */
public class RxError extends Throwable {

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

    @Override
    public String getMessage() {
        return message;
    }
}
