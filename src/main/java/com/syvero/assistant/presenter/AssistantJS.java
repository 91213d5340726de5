/*
 * Handles calls from a bridged web view, each receiving the activity, a JSON parameter string, the
 * web view and a callback for the reply. One entry point parses scheme, domain, path and query and
 * opens the matching route through AndroidRouter. The others first ask AssistantModel for the
 * current tmail list, then read assistant messages from the local database and send them back as
 * JSON through the callback. The update call replies twice: once with stored rows right away, and
 * again after the model has fetched from the server URL.
 */
package com.syvero.assistant.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvero.assistant.assistant.R;
import com.syvero.assistant.db.AssistantDBManager;
import com.syvero.assistant.db.entity.AssistantMessage;
import com.syvero.assistant.entity.MessageEntity;
import com.syvero.assistant.interfaces.GetTMailListCallBack;
import com.syvero.assistant.interfaces.ServerUrlCallBack;
import com.syvero.assistant.model.AssistantModel;
import com.syvero.assistant.net.AssistantGson;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.tutils.TAppManager;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(group = "tcTemail", name = "assistant")
public class AssistantJS {

    /**
     * Created on first use by getAssistantModel and then reused for all calls on this instance.
     */
    private AssistantModel mAssistantModel;

    private AssistantModel getAssistantModel() {
        if (mAssistantModel != null) {
            return mAssistantModel;
        }
        mAssistantModel = new AssistantModel();
        return mAssistantModel;
    }


    @JSMethod(alias = "invoke")
    public void openScheme(final Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // Empty defaults mean any missing key leaves the route unopened by the check below.
        String scheme = "";
        String domain = "";
        String path = "";
        Map<String, Object> map = new HashMap<String, Object>();
        try {

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("scheme")) {
                scheme = jsonObject.getString("scheme");
            }
            if (jsonObject.has("domain")) {
                domain = jsonObject.getString("domain");
            }
            if (jsonObject.has("path")) {
                path = jsonObject.getString("path");
                // Adds a leading slash when absent, so "list" becomes "/list", while "/list" and
                // an empty path are left as they are.
                if (!TextUtils.isEmpty(path)) {
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                }
            }
            if (jsonObject.has("query")) {
                // Parsed with the map-aware converter so numeric query values keep int, long or
                // double types.
                map = AssistantGson.formJsonMap(jsonObject.getString("query"),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                if (map != null) {
                    // The activity travels with the query values to the routed target; skipped
                    // when the query parses to null.
                    map.put("activity", activity);
                }

            }
        } catch (JSONException e) {
            // A JSON error keeps whatever fields were read before it, so the check below decides
            // whether to route.
            e.printStackTrace();
        }
        // Routing needs all three parts non-empty; otherwise the call does nothing and the
        // callback is never invoked.
        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(domain)
                && !TextUtils.isEmpty(path)) {
            AndroidRouter.open(scheme, domain, path, map).call();
        }

    }

    @JSMethod(alias = "update")
    public void getAssistantData(final Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // Stays 10 when params is not valid JSON or lacks an integer "size", since getInt throws
        // in that case.
        int size = 10;
        try {
            JSONObject jsonObject = new JSONObject(params);
            size = jsonObject.getInt("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int count = size;
        getAssistantModel().getTMail(new GetTMailListCallBack() {
            @Override
            public void getTmailList(List<String> list) {
                final List<String> tmail = list;
                AssistantDBManager assistantDBManager = new AssistantDBManager(TAppManager.getContext());
                // First reply uses the rows already stored, so the page has data before the server
                // request finishes.
                function.onCallBack(new CallbackObj(0, "msg-default-success", toJson(assistantDBManager.findCurrent(count, tmail))));
                // Each database manager is opened for one query and closed right after it.
                assistantDBManager.close();
                // After the server data arrives, the same query runs again and the callback fires
                // a second time with refreshed rows.
                getAssistantModel().getServerUrlList(tmail, activity.getResources().getString(R.string.assistant_get_tmail_url), new ServerUrlCallBack() {
                    @Override
                    public void serverUrl(MessageEntity dataEntity) {
                        AssistantDBManager assistantDBManager = new AssistantDBManager(TAppManager.getContext());
                        function.onCallBack(new CallbackObj(0, "msg-default-success", toJson(assistantDBManager.findCurrent(count, tmail))));
                        assistantDBManager.close();
                    }
                });
            }
        });
    }

    @JSMethod(alias = "findAfter")
    public void loadAfter(final Activity activity, final String params, BridgeWebView webView, final ICallBackFunction function) {
        getAssistantModel().getTMail(new GetTMailListCallBack() {
            @Override
            public void getTmailList(List<String> list) {
                List<String> tmail = list;
                // Key 0 marks this call and key 1 marks loadBefore; getDBData receives the key
                // along with the raw params and tmail list.
                load(params, function, 0, tmail);
            }
        });
    }

    @JSMethod(alias = "loadBefore")
    public void loadBefore(final Activity activity, final String params, BridgeWebView webView, final ICallBackFunction function) {
        getAssistantModel().getTMail(new GetTMailListCallBack() {

            @Override
            public void getTmailList(List<String> list) {
                List<String> tmail = list;
                load(params, function, 1, tmail);
            }
        });
    }

    /**
     * getDBData builds the reply string from params, key and tmails, and it is sent with code 0.
     */
    private void load(final String params, final ICallBackFunction function, int callbackKey, List<String> tMails) {
        function.onCallBack(new CallbackObj(0, "msg-default-success",
                getAssistantModel().getDBData(params, callbackKey, tMails)));
    }

    /**
     * Converts stored messages through the model first, then serializes the converted list.
     */
    private String toJson(List<AssistantMessage> list) {
        return AssistantGson.toJson(getAssistantModel().getDBDataList(list));
    }
}
