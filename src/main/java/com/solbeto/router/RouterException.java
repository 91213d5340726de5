package com.solbeto.router;

/**
 * Rejection of a route that no registry class serves.
 */
public class RouterException extends Exception {
    public RouterException(String message) {
        super(message);
    }

    public RouterException(String message, Throwable cause) {
        super(message, cause);
    }
}
