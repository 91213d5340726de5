/*
 * Exposes the chat bridge module, whose two handlers pass work to other app modules through
 * AndroidRouter. openChat is gated by per-handler auth and only reports failures. request is gated
 * only by the native-API switch, only reports success, and answers only when the activity supplies
 * user info. A null callback makes either handler do nothing.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.log.LogUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;

@JSMoudle(name = "chat")
public class ChatModule extends TNModule {
    private static final String TAG = ChatModule.class.getSimpleName();

    private static final String ACTION_CHAT_OPENCHAT = "action_chat_openChat";
    /**
     * 跳转聊天窗口
     */
    @JSMethod(alias = "openChat")
    public void openChat(Activity activity, final String data, BridgeWebView webView, final ICallBackFunction function) {
        if(prepareCheck(activity, ACTION_CHAT_OPENCHAT)) return;
        if (null != function) {
            String scheme = "tmail";
            String host = "message";
            String routerPath = "/openChat";
            // Parameters come from the page data plus the activity and go unchanged to the route
            // with scheme tmail, host message and path /openChat.
            HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, data);
            // Only a Reject handler is attached, so a successful open sends no callback; the page
            // hears back only on error, with code -1.
            AndroidRouter.open(scheme, host, routerPath, enterParams).call(new Reject() {
                @Override
                public void call(Exception error) {
                    LogUtils.i(TAG, "跨模块调用error! tmail message openChat");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    /**
     * 通过channelmanager发送消息请求
     */
    @JSMethod(alias = "request")
    public void request(Activity activity, String data, BridgeWebView webView, final ICallBackFunction function) {
        if(prepareCheck(activity)) return;
        if (null != function) {
            final HashMap param = ApiUtils.genParamsMap(data);
            if(activity instanceof WVProvider){
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider) activity).getExtraOpenPhxAppInfo();
                // Without a WVProvider activity or its user info, the handler returns silently and
                // the callback is never invoked.
                if(extraOpenPhxAppInfo!=null&&extraOpenPhxAppInfo.getUserInfo()!=null){
                    HashMap<String, Object> hashMap = ApiUtils.genParamsMap(String.valueOf(extraOpenPhxAppInfo.getUserInfo()));
                    HashMap<String, Object> map = new HashMap<>();
                    // String.valueOf turns a missing key into the text null rather than dropping
                    // it; contentType is passed as parsed, without conversion.
                    map.put("myTmail", String.valueOf(hashMap.get("myTmail")));
                    map.put("talkerTmail", String.valueOf(hashMap.get("talkerTmail")));
                    map.put("contentType", param.get("contentType"));
                    map.put("content", String.valueOf(param.get("content")));
                    String scheme = "toon";
                    String host = "inputapp";
                    String routerPath = "/request";
                    // Only success is handled: the router result is stringified into the data
                    // field with code 0, and no failure reply is sent.
                    AndroidRouter.open(scheme, host, routerPath, map).call(new Resolve<Object>() {
                        @Override
                        public void call(Object result) {
                            function.onCallBack(new CallbackObj(0,"msg-default-success", String.valueOf(result)));
                        }
                    });
                }
            }
        }
    }
}
