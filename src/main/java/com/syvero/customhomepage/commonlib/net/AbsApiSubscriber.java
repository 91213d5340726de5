/*
 * RxJava 1 Subscriber base that casts each emitted object to T and hands it to the typed onNext,
 * and turns every error into a NetError of one kind for onFail; onCompleted does nothing.
 */
package com.syvero.customhomepage.commonlib.net;

import com.google.gson.JsonParseException;
import com.syvero.customhomepage.bean.BaseOutput;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of a home-page request: the server's envelope goes to onNext, a failure to onFail
 * with its kind.
 */
public abstract class AbsApiSubscriber<T extends BaseOutput> extends Subscriber<Object> {

    protected abstract void onNext(T output);

    protected abstract void onFail(NetError error);

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        // The cast is unchecked, so an emission of the wrong type surfaces only as a
        // ClassCastException.
        onNext((T) o);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        NetError.Type type;
        // The first matching test wins; a Throwable that is none of the three types becomes OTHER.
        if (e instanceof HttpException) {
            type = NetError.Type.SERVER;
        } else if (e instanceof JsonParseException) {
            type = NetError.Type.PARSE;
        } else if (e instanceof IOException) {
            type = NetError.Type.NO_NETWORK;
        } else {
            type = NetError.Type.OTHER;
        }
        onFail(new NetError(type, e));
    }
}
