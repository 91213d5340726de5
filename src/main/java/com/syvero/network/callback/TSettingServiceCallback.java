/*
 * Receives either a raw result, an error code with its message, or a parsed success or failure
 * carrying its MetaBean.
 */
package com.syvero.network.callback;

import com.syvero.network.response.MetaBean;

public interface TSettingServiceCallback<T> {

    void success(T result);

    void error(String errorCode, String errorMessage);

    void callBackSuccess(MetaBean mb, Object data);

    void onDataFailed(MetaBean mb);

}
