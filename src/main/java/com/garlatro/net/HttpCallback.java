/*
 * Receives either a typed result, or an error code, a message and a throwable that may be null.
 */
package com.garlatro.net;

public interface HttpCallback<T> {

    void onResponse(T result);

    void onFailure(int errorCode, String errorMsg, Throwable throwable);
}
