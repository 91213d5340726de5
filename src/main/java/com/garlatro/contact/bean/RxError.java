package com.garlatro.contact.bean;

/**
 * Error carried through Rx streams of the contact module: kind (-1 no meta, 1 server code),
 * the code and the server's message.
 */
public class RxError extends Throwable {

    public final int type;
    public final int errorCode;
    public final String message;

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
