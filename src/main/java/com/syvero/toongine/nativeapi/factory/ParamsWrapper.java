/*
 * Immutable holder that bundles the four values of one JS API call (the calling activity, its raw
 * data string, the bridge web view it came from and the reply callback) so they travel together as
 * one object.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

/** The four arguments every JS API method takes. */
public class ParamsWrapper {
    public final Activity activity;
    public final String data;
    public final BridgeWebView webView;
    public final ICallBackFunction callBack;

    public ParamsWrapper(Activity activity, String data, BridgeWebView webView, ICallBackFunction callBack) {
        this.activity = activity;
        this.data = data;
        this.webView = webView;
        this.callBack = callBack;
    }
}
