package com.welreren.doorguard.added;

/**
 * Error carried through the Observables of the module: type (-1 transport, 1 server, 2 client),
 * the server or local error code and its message.
 */
public class DgRxError extends RuntimeException {
    public int type;
    public int errorCode;

    private DgRxError(int type, int errorCode, String message) {
        super(message);
        this.type = type;
        this.errorCode = errorCode;
    }

    public static DgRxError create(int type, int errorCode) {
        return new DgRxError(type, errorCode, null);
    }

    public static DgRxError create(int type, int errorCode, String message) {
        return new DgRxError(type, errorCode, message);
    }
}
