/*
 * Exposes methods to web pages under the "open" bridge namespace. Each method receives the hosting
 * activity, a raw parameter string, the web view and a callback. Most methods first pass their
 * action name to prepareCheck and return without replying when it answers true or when no callback
 * is given. Replies are CallbackObj values with code 0 for success and -1 for failure.
 * Page-to-page messaging goes through GlobalEventBus: openPageApp subscribes the current page
 * under its page id, and the two send methods post to the id one above or one below the sender's.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.SharedPreferencesUtil;
import com.syvero.toongine.nativeapi.common.code.CodeKey;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.MorePageUtil;
import com.syvero.toongine.utils.SystemUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.toongine.utils.log.LogUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "open")
public class OpenModule extends TNModule {

    private static final String TAG = OpenModule.class.getSimpleName();

    /**
     * Action names handed to prepareCheck, so each bridge method is checked under its own key.
     */
    private static final String ACTION_OPEN_GETCODE = "action_open_getCode";
    private static final String ACTION_OPEN_GETENV = "action_open_getEnv";
    private static final String ACTION_OPEN_GETTOKEN = "action_open_getToken";
    private static final String ACTION_OPEN_GETAPPPARAMS = "action_open_getAppParams";

    private static final String EMPTY_STR = "";

    /**
     * The reply is not sent during this call but when event 303 reaches the subscription made
     * here. CodeKey.getCodeKey is called before subscribing. If the activity is not a WVProvider,
     * nothing is registered and the page gets no reply.
     */
    @JSMethod(alias = "getCode")
    public void getCode(Activity activity, String parmas,
                        final BridgeWebView bridgeWebView, final ICallBackFunction responseCallback) {
        if (prepareCheck(activity, ACTION_OPEN_GETCODE) || responseCallback == null) return;
        if (activity != null && activity instanceof WVProvider) {
            final OpenPhxAppInfo openAppInfo = ((WVProvider)activity).getOpenAppInfo();
            if (openAppInfo != null)
                CodeKey.getCodeKey(openAppInfo);

            GlobalEventBus.register(this, 303,
                    new ICallback<GlobalBean>() {

                        @Override
                        public void call(GlobalBean globalBean) {
                            // The code is looked up in CodeKey.CODEKEY_MAP by app id only when the
                            // event fires. A missing app info, a missing entry or an empty string
                            // all lead to the -1 failure reply.
                            Object codeObj = openAppInfo == null ? null : CodeKey.CODEKEY_MAP.get(openAppInfo.getAppId());
                            String code = codeObj == null ? null : String.valueOf(codeObj);
                            if (!TextUtils.isEmpty(code)) {
                                responseCallback.onCallBack(new CallbackObj(0,
                                        "msg-default-success", code));
                            } else {
                                responseCallback.onCallBack(new CallbackObj(-1,
                                        "msg-default-failure",
                                        "data-default-failure"));
                            }
                        }
                    });
        }
    }

    @JSMethod(alias = "getEnv")
    public void getEnv(Activity activity, String parmas,
            final BridgeWebView bridgeWebView, final ICallBackFunction responseCallback) {
        if (prepareCheck(activity, ACTION_OPEN_GETENV) || responseCallback == null) return;
        LogUtils.d(TAG, parmas);
        String env;
        String domain = SystemUtils.getToonDomain();
        // Only the domain prefix picks the value. A domain starting "p100." gives "test" and one
        // starting "t100." gives "dev". Any other, such as one starting "p200.", gives "prod". The
        // match is case-sensitive, as startsWith is.
        if (domain.startsWith("p100.")) {
            env = "test";
        } else if (domain.startsWith("t100.")) {
            env = "dev";
        } else {
            env = "prod";
        }
        responseCallback.onCallBack(new CallbackObj(0,
                "msg-default-success", env));
    }

    @JSMethod(alias = "getToken")
    public void getToken(Activity activity, String parmas,
            final BridgeWebView bridgeWebView, final ICallBackFunction responseCallback) {
        if (prepareCheck(activity, ACTION_OPEN_GETTOKEN) || responseCallback == null) return;
        // A non-empty token is wrapped as {"token": "..."} and sent as a JSON string. A null or
        // empty stored token gives the -1 failure reply instead.
        String token = SharedPreferencesUtil.getInstance().getToken();

        if (!TextUtils.isEmpty(token)) {
            JSONObject json = new JSONObject();
            String param_token = "token";
            try {
                json.put(param_token, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            responseCallback.onCallBack(new CallbackObj(0,
                    "msg-default-success", json.toString()));
        } else {
            responseCallback.onCallBack(new CallbackObj(-1,
                    "msg-default-failure",
                    "data-default-failure"));
        }
    }

    /* 获取宿主传入参数 */
    @JSMethod(alias = "getAppParams")
    public void getAppParams(Activity activity, String parmas,
            final BridgeWebView bridgeWebView, final ICallBackFunction responseCallback) {
        // Unlike the other methods, the callback is checked before prepareCheck. A null activity
        // also ends the call without a reply.
        if (responseCallback == null || prepareCheck(activity, ACTION_OPEN_GETAPPPARAMS)
                || activity == null) {
            return;
        }

        try {
            if (activity instanceof WVProvider) {
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider)activity)
                        .getExtraOpenPhxAppInfo();
                // Present params are turned into text with String.valueOf. Missing info or missing
                // params still count as success, with an empty string as data, so the result code
                // alone does not show that params were absent.
                if (extraOpenPhxAppInfo != null && extraOpenPhxAppInfo.getAppParams() != null) {
                    responseCallback.onCallBack(new CallbackObj(0,
                            "msg-default-success",
                            String.valueOf(extraOpenPhxAppInfo.getAppParams())));
                } else {
                    responseCallback.onCallBack(new CallbackObj(0,
                            "msg-default-success", EMPTY_STR));
                }
            }
        } catch (Exception e) {
            // Any exception while reading the params becomes the -1 failure reply.
            responseCallback.onCallBack(new CallbackObj(-1,
                    "msg-default-failure", "data-default-failure"));
        }

    }

    @JSMethod(alias = "openPageApp")
    public void openPageApp(Activity activity, String body, final BridgeWebView bridgeWebView,
            ICallBackFunction responseCallback) {
        // Takes the "url" entry from the parsed body and the current page's id. The listener is
        // registered with that id as both subscriber and event key, so it receives whatever
        // neighbouring pages post to this id.
        String url = (String)ApiUtils.genParamsMap(activity, body).get("url");
        final Integer pageId = MorePageUtil.getSingleton().getPageId(activity);
        GlobalEventBus.register(pageId, pageId, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                try {
                    JSONObject json = new JSONObject(globalBean.getValue().getData().toString());
                    // pageType names the direction the sender sent in, so the event name is
                    // flipped. Data from sendDataToLastPage (type "lastPage") came from the next
                    // page and fires the ..._nextPage event; anything else fires ..._lastPage.
                    // Example: page 5 sends to its last page, the bean goes to id 4, and page 4
                    // dispatches the nextPage event.
                    if (json.get("pageType").equals("lastPage")) {
                        bridgeWebView.dispatch("event_open_onPageAppReceiveDataListener_nextPage",
                                0,
                                "msg-default-success",
                                json.get("data").toString(),null);
                    } else {
                        bridgeWebView.dispatch("event_open_onPageAppReceiveDataListener_lastPage",
                                0,
                                "msg-default-success",
                                json.get("data").toString(),null);
                    }
                } catch (JSONException e) {
                    // A payload that is not JSON, or that lacks pageType or data, makes get throw.
                    // The exception is only printed and nothing is dispatched.
                    e.printStackTrace();
                }

            }
        });
        // The listener is registered before the app is opened, so it is already in place when the
        // opened page posts back.
        ToongineProvider.openapp(activity, url, null, null, null, null, null);

    }

    @JSMethod(alias = "sendDataToNextPage")
    public void sendDataToNextPage(Activity activity, String body, BridgeWebView bridgeWebView,
            ICallBackFunction responseCallback) {
        HashMap<String, Object> map = ApiUtils.genParamsMap(activity, body);
        String pageId = String.valueOf(map.get("pageId"));
        // String.valueOf turns a missing "dataParams" into the text "null", which is then sent as
        // the data.
        String data = String.valueOf(map.get("dataParams"));
        Integer openAppPageId = MorePageUtil.getSingleton().getPageId(activity);
        try {
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("pageType", "nextPage");
            // The target is the sender's page id plus one, matching a page that subscribed under
            // that id through openPageApp. No reply is sent through responseCallback.
            GlobalEventBus.post(new GlobalBean(openAppPageId + 1,
                    new Value(0, "msg-success",
                            json.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(alias = "sendDataToLastPage")
    public void sendDataToLastPage(Activity activity, String body, BridgeWebView bridgeWebView,
            ICallBackFunction responseCallback) {
        HashMap<String, Object> map = ApiUtils.genParamsMap(activity, body);
        String pageId = String.valueOf(map.get("pageId"));
        String data = String.valueOf(map.get("dataParams"));
        Integer openAppPageId = MorePageUtil.getSingleton().getPageId(activity);
        try {
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("pageType", "lastPage");
            // Mirrors sendDataToNextPage, but posts to the id one below the sender and tags the
            // payload "lastPage". A null page id fails the unboxing here, inside the try, so the
            // error is only printed.
            GlobalEventBus.post(new GlobalBean(openAppPageId - 1,
                    new Value(0, "msg-success",
                            json.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
