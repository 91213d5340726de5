/*
 * Implements every callback method with an empty body, so a subclass overrides only the methods it
 * needs and the rest do nothing.
 */
package com.syvero.network.callback;

import com.syvero.network.response.MetaBean;

public class EmptyTUserServiceCallback<T> implements TSettingServiceCallback<T> {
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
