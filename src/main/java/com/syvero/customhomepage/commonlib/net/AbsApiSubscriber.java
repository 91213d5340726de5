package com.syvero.customhomepage.commonlib.net;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/** Subscriber of a home-page request: the answer goes to onNext, a failure to onFail with its kind. */
public abstract class AbsApiSubscriber<T> extends Subscriber<T> {

    protected abstract void onFail(NetError error);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        NetError.Type type;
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
