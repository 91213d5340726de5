package com.solbeto.router;

/**
 * Success callback of a route call.
 */
public interface Resolve<T> {
    void call(T value);
}
