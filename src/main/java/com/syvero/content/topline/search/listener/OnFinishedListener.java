/*
 * Callback base class that reports either an error code with a message, or a typed result.
 */
package com.syvero.content.topline.search.listener;

public abstract class OnFinishedListener<T> {
    public abstract void onError(String errCode, String errorMsg);

    public abstract void onSuccess(T result);
}
