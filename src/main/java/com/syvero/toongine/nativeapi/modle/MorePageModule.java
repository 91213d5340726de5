/*
 * Opens another app from the web page and relays data sent back from it. morePage registers a code
 * 11111 listener and then opens the given url; backData posts its raw params under 11111, and that
 * listener turns them into an event_getMessage_FromB dispatch followed by a page reload. Neither
 * method answers the web callback.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.util.HashMap;

/**
 * 跳转另一个应用
 */
@JSMoudle(name = "pageMore")
public class MorePageModule extends TNModule {

    @JSMethod(alias = "morePage")
    public void morePage(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        // Only the url key is read; a missing key gives null as the url to open.
        String url = (String) enterParams.get("url");
        // Registered before the app is opened, so data posted back under 11111 is dispatched to
        // this page, which is then reloaded.
        GlobalEventBus.register(this, 11111, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                webView.dispatch("event_getMessage_FromB", 0,"msg-default-success", globalBean.getValue().toString(),
                        null);
                webView.reload();
            }
        });
        ToongineProvider.openapp(activity, url, null, null, null, null, null);

    }

    @JSMethod(alias = "backData")
    public void backData(Activity activity, String params, BridgeWebView webView, ICallBackFunction function){
         GlobalEventBus.register(this, 11113, new ICallback<GlobalBean>() {
             @Override
             public void call(GlobalBean globalBean) {
                 webView.dispatch("event_getMessage_FromB", 0,"msg-default-success", globalBean.getValue().toString(),
                         null);
                 webView.reload();
             }
         });
        // This post reaches the listener morePage registered under 11111; the 11113 listener above
        // fires only on a separate post with that code.
        GlobalEventBus.post(new GlobalBean(11111, new Value(0, "msg-success", params)));
    }
}
