package com.solbeto.router;

/**
 * Failure callback of a route call.
 */
public interface Reject {
    void call(Exception e);
}
