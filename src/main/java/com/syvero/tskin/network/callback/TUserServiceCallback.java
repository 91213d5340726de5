/*
 * Callers receive a typed result, an error code and message, or the raw meta and data.
 */
package com.syvero.tskin.network.callback;

import com.syvero.tskin.network.response.MetaBean;

/**
 * Result of a skin request.
 */
public interface TUserServiceCallback<T> {

    void success(T result);

    void error(String errorCode, String errorMessage);

    void callBackSuccess(MetaBean mb, Object data);

    void onDataFailed(MetaBean mb);
}
