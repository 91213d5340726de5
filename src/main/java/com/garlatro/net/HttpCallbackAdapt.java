/*
 * No-op HttpCallback base class whose success handler ignores the result and whose failure handler
 * logs the code, message and throwable through TLog. Subclasses override only the events they
 * need.
 */
package com.garlatro.net;

import com.syvero.tlog.TLog;

import java.util.Locale;

public class HttpCallbackAdapt<T> implements HttpCallback<T> {

    private static final String TAG = "HttpCallbackAdapt";

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, Throwable throwable) {
        // The default locale only affects how %d renders the error code.
        TLog.logE(TAG, String.format(Locale.getDefault(), "NetCallbackAdapt onFailure errorCode: %d errorMsg: %s.", errorCode, errorMsg), throwable);
    }
}
