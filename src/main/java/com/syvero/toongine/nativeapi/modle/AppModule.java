/*
 * Exposes the bridge module named app with two handlers, both gated by the same auth key, that
 * answer with a fixed success callback. Past the gate, nothing happens when no callback is
 * supplied.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

@JSMoudle(name = "app")
public class AppModule extends TNModule{
    private static final String ACTION_APP_SHUTDOWN = "action_app_shutdown";
    @JSMethod(alias = "shutdown")
    public void shutdown(Activity activity, String data, BridgeWebView webView, final ICallBackFunction function) {
        if(prepareCheck(activity, ACTION_APP_SHUTDOWN)) return;
        if (null != function)
        {
            // The reply is sent before the activity is asked to finish, so the page receives its
            // answer first.
            function.onCallBack(new CallbackObj(0,"msg-default-success", "data-default-success"));
            activity.finish();
        }
    }

    @JSMethod(alias = "lifecycle",type = "event")
    public void lifecycle(Activity activity, String data, BridgeWebView webView, final ICallBackFunction function) {
        // lifecycle reuses the shutdown auth key, so an app allowed to shut down is allowed to
        // register for lifecycle too.
        if(prepareCheck(activity, ACTION_APP_SHUTDOWN)) return;
        if (null != function)
        {
            if (activity instanceof ToongineActivity) {
                ((ToongineActivity) activity).setAppLife(true);
            }
            function.onCallBack(new CallbackObj(0,"msg-default-success", "data-default-success"));
        }
    }
}
