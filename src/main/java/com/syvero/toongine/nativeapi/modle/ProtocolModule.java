/*
 * Forwards a JS "protocol.request" call to AndroidRouter. The params are split into scheme,
 * domain, path and query, and the query string is parsed into its own map with the activity added.
 * Resolved results go back to JS with code 0, and rejections go back with -1 and the exception
 * message.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;
import android.util.Log;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.common.utils.JsonConversionUtil;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;

@JSMoudle(name = "protocol")
public class ProtocolModule extends TNModule {
    @JSMethod(alias = "request")
    public void request(final Activity activity,String params, BridgeWebView webView, final ICallBackFunction function){
        if (prepareCheck(activity)) {
            return;
        }
        
        if (function == null) {
            return;
        }
    
        HashMap<String, Object> param = ApiUtils.genParamsMap(params);
        // String.valueOf turns a missing key into the text "null", not a null reference.
        String scheme = String.valueOf(param.get("scheme"));
        String domain = String.valueOf(param.get("domain"));
        String path = String.valueOf(param.get("path"));
        String query = String.valueOf(param.get("query"));
        
        HashMap<String, Object> routerParam = ApiUtils.genParamsMap(query);
        // Put after parsing, so an "activity" key inside the query is replaced by the real
        // Activity.
        routerParam.put("activity", activity);
        
        AndroidRouter.open(scheme, domain, path, routerParam).call(new Resolve<Object>() {
            @Override public void call(Object param) {
                // A String result is sent as is, and any other object is serialized by
                // JsonConversionUtil.toJson. For example, resolving "ok" sends the data "ok".
                if (param instanceof String) {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(param)));
                } else {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", JsonConversionUtil.toJson(param)));
                }
            }
        }, new Reject() {
            @Override public void call(Exception e) {
                Log.e("ProtocolModule", "call: " + e.getMessage(), e);
                // A null exception message becomes the text "null" here, and the data is an empty
                // string.
                function.onCallBack(new CallbackObj(-1, String.valueOf(e.getMessage()), ""));
            }
        });
    }
}
