package com.syvero.tnoticebox.io.custom;

import rx.Subscriber;

/**
 * Unwraps a notice-server reply: code 0 hands the data to onSuccess, any other code (or a failed
 * request, code -1) goes to onError with the server's message.
 */
public abstract class AbsApiSubscriber<T> extends Subscriber<BaseOutput<T>> {

    @Override
    public void onNext(BaseOutput<T> output) {
        if (output == null || output.getMeta() == null) {
            onError("empty response", -1);
        } else if (output.getMeta().getCode() == 0) {
            onSuccess(output.getData());
        } else {
            onError(output.getMeta().getMessage(), output.getMeta().getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(e == null ? "" : e.getMessage(), -1);
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(String msg, int errorCode);
}
