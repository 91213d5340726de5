package com.syvero.tskin.network.callback;

import com.syvero.tskin.network.response.MetaBean;

/**
 * A callback that ignores every result; subclasses override what they need.
 */
public class EmptyTUserServiceCallback<T> implements TUserServiceCallback<T> {
    @Override
    public void success(T result) {
    }

    @Override
    public void error(String errorCode, String errorMessage) {
    }

    @Override
    public void callBackSuccess(MetaBean mb, Object data) {
    }

    @Override
    public void onDataFailed(MetaBean mb) {
    }
}
