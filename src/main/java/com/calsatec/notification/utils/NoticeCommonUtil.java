/*
 * Routes a tapped notice message to a screen or action chosen by the action type of its
 * NoticeBody, and keeps a stored set of accounts still waiting for registration or activation.
 * jumpNextPage is the single dispatcher. It casts the body, switches on the action type and hands
 * off to private helpers. These build arguments and call MessageModel, or for type 9 send an HTTP
 * POST. The account set is stored in SharedPreferencesUtil under one key: registerOrActivation
 * adds to it, makeCertSuccess removes from it and showCertTip reports whether any entry remains.
 * Several helpers cast the Context to Activity, so callers must pass an Activity.
 */
package com.calsatec.notification.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.panel.bean.OpenAppInfo;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.message.CTNMessage;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作入口
 * 主要处理：
 * 1、进应用
 * 2、进订阅面板
 * 3、进推荐好友
 * 4、调起订阅面板的uri
 * 5、进入钱包的操作面板
 * 6.进入单聊会话
 **/
public class NoticeCommonUtil {
    private static final String TAG = NoticeCommonUtil.class.getSimpleName();

    /**
     * Preference key shared by registerOrActivation, makeCertSuccess and showCertTip; all three
     * read or write the same stored set under it.
     */
    private final static String REGISTER_ACTIVATION_SHARE_KEY = "register_activation";

    /**
     * 操作入口
     */
    public static void jumpNextPage(Context context, CTNMessage bean) {
        // A null message or a body that is not a NoticeBody is ignored; unlisted action types such
        // as 4 or 8 fall to default and do nothing.
        if (bean != null && bean.getMsgBody() instanceof NoticeBody) {
            NoticeBody body = (NoticeBody) bean.getMsgBody();
            switch (body.getActionType()) {
                case 1:// H5
                    // Passing 4 makes jumpApplication leave appId unset and set registerType to 4.
                    jumpApplication(context, bean, 4);
                    break;
                case 2://open frame
                    //接口返回有值 就判断是不是群id
                    if (!TextUtils.isEmpty(bean.getFrom()) && TextUtils.isEmpty(body.getHeadFeed()) && bean.getFrom().startsWith("g_")) {
                        // The sender becomes the group target only when it starts with "g_" and
                        // the head feed is empty; e.g. from "g_12" with no head feed passes "g_12"
                        // as the third argument.
                        jumpFrame(context, bean.getTo(), bean.getFrom());
                    } else {
                        jumpFrame(context, bean.getTo(), body.getHeadFeed());
                    }
                    break;
                case 3://wallet
                    // The args map is serialized to JSON for the cashier screen, with the
                    // recipient and -1 passed as given.
                    MessageModel.getInstance().openWalletCashiersActivity((Activity) context,new Gson().toJson(body.getArgs()), bean.getTo(), -1);
                    break;
                case 5://推荐好友
                    jumpRecommendFriend(context, body.getToonUrl());
                    break;
                case 6://面板
                    jumpApplication(context, bean, -1);//面板不做区分，注册方式全都是默认的
                    break;
                case 7:// 进入单聊
                    jumpSingleChat(context, new Gson().toJson(body.getArgs()));
                    break;
                case 9:
                    // Unlike the other cases this opens no screen; it only notifies the server in
                    // the background.
                    sendPostToServer(bean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * open frame
     */
    private static void jumpFrame(Context context, String to, String from) {
        // Every branch below uses this same fixed title.
        String title = "通知";
        //当只传有一个参数 群id时
        if (!TextUtils.isEmpty(from) && from.startsWith("g_") && TextUtils.isEmpty(to)) {
            // The two conditions are exclusive on whether to is empty, so at most one screen opens
            // per call; nothing opens when to is empty and from is not a "g_" id.
            MessageModel.getInstance().openTmailDetailActivity((Activity) context, "-1", from, title);
        }
        if (!TextUtils.isEmpty(to)) {
            // Any to starting with "g_" is opened as a group, with "-1" passed in place of a user
            // feed.
            if (to.startsWith("g_")) {
                MessageModel.getInstance().openTmailDetailActivity((Activity) context, "-1", to, title);
            } else {
                // For a non-group to, to is passed as the user feed and from as the peer, which
                // may be empty or null.
                MessageModel.getInstance().openTmailDetailActivity((Activity) context, to, from, title);
            }
        }

    }

    /**
     * 推荐好友
     */
    private static void jumpRecommendFriend(Context context, String toonURL) {
        //若推荐的toonUrl为空，则不允许执行
        try {
            if (!TextUtils.isEmpty(toonURL)) {
                // The cast to Activity throws ClassCastException for other contexts; the catch
                // below logs it instead of letting it propagate.
                MessageModel.getInstance().openUri((Activity) context, toonURL);
            } else {
                // Reached only for a null or empty URL, so the logged value is always empty or
                // null.
                IMLog.log_i(TAG, "jumpRecommendFriend url failed: url is illegal：" + toonURL);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "jumpRecommendFriend.Exception: " + e.getMessage());
        }
    }


    /* **************
     * 1、进应用 ActionType:1 h5,ActionType = 6面板
     ************** */

    private static void jumpApplication(Context context, CTNMessage bean, int register) {
        if (bean != null && bean.getMsgBody() instanceof NoticeBody) {
            NoticeBody body = (NoticeBody) bean.getMsgBody();
            // The launch info targets the recipient, serializes the args to JSON and uses a fixed
            // title; the other literal values are passed as given.
            OpenAppInfo appInfo = new OpenAppInfo(bean.getTo(), null, body.getNameSpace(), body.getUrl(), new Gson().toJson(body.getArgs()), "通知", true, 1,  body.getStoreId(), body.getVersion(), "2");
            appInfo.visitType = 1;

            // Only the H5 path (register 4) leaves appId unset; the panel path and any other value
            // use the sender as the app id.
            if (register != 4) {
                appInfo.appId = bean.getFrom();
            }
            // A negative register, such as the panel path's -1, keeps whatever registerType
            // OpenAppInfo already holds.
            if (register >= 0) {
                appInfo.registerType = register;
            }

            // Starts from the stored custom map so earlier saved entries are carried along; the
            // map is only read here and is never written back.
            Map<String, Object> customMap = SharedPreferencesUtil.getInstance().getObject("applicationCustomMap", Map.class);
            if (customMap == null) {
                customMap = new HashMap<>();
            }
            int type = 0;
            if (!TextUtils.isEmpty(body.getUrlParams())) {
                try {
                    JSONObject object = new JSONObject(body.getUrlParams());
                    if (object.has("type")) {
                        type = object.getInt("type");
                    }
                    // codeType becomes 0 when the JSON has no "type" key; e.g. urlParams
                    // {"type":3} gives codeType 3. If parsing throws, codeType is left as it was
                    // in the map.
                    customMap.put("codeType", type);
                } catch (JSONException e) {
                    IMLog.log_e(TAG, e, "jumpApplication parse urlParam is failed");
                }
            } else {
                IMLog.log_i(TAG, "jump application url params is illegal：" + body.getUrlParams());
            }
            // The map is attached even when urlParams was empty or invalid, so the app still
            // receives any stored entries.
            appInfo.setCustomMapping(customMap);
            MessageModel.getInstance().openAppActivity((Activity) context, appInfo);


        }

    }

    /* **************
     * ActionType = 7 单聊
     ************** */
    private static void jumpSingleChat(Context context, String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                JSONObject object = new JSONObject(args);
                // getString throws JSONException when either key is missing; the catch logs it and
                // no chat opens.
                String fromFeed = object.getString("fromFeedId");
                String toFeed = object.getString("toFeedId");

                MessageModel.getInstance().openChatFragment(context, "", toFeed, fromFeed, 0, 1);
            }
        } catch (JSONException e) {
            IMLog.log_e(TAG, "jumpSingleChat.Exception:" + e.getMessage());
        }

    }

    /* ****************
     * ActionType = 9
     **************** */
    private static void sendPostToServer(CTNMessage bean) {
        if (bean != null && bean.getMsgBody() instanceof NoticeBody) {
            NoticeBody body = (NoticeBody) bean.getMsgBody();
            try {
                // The POST has an empty body; from and to go as URL-encoded JSON in the args query
                // parameter, so characters such as braces and quotes are percent-encoded.
                String url = body.getUrl();
                Map<String, String> params = new HashMap<>();
                params.put("from", body.getHeadFeed());
                params.put("to", bean.getTo());
                String args = new Gson().toJson(params);
                url += "?args=" + URLEncoder.encode(args, "UTF-8");
                // A new OkHttpClient is built for each call and the request is enqueued, so this
                // method returns at once and the callbacks run on an OkHttp background thread.
                new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url)
                        .post(okhttp3.RequestBody.create(null, new byte[0])).build()).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, java.io.IOException e) {
                        IMLog.log_e(TAG, "sendPostToServer failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                        // The response is closed without being read, which releases its
                        // connection.
                        response.close();
                    }
                });
            } catch (Exception e) {
                // Catches errors thrown while building the request, such as the
                // IllegalArgumentException Request.Builder raises for a malformed URL.
                IMLog.log_e(TAG, "sendPostToServer.Exception: " + e.getMessage());
            }
        }
    }


    /****
     * 保存需要注册或激活的账号
     *****/
    public static void registerOrActivation(String temail) {
        if (!TextUtils.isEmpty(temail)) {
            // The whole set is read, changed and written back; adding an account that is already
            // present leaves it unchanged.
            Set<String> temails = SharedPreferencesUtil.getInstance().getObject(REGISTER_ACTIVATION_SHARE_KEY, Set.class);
            if (temails == null) {
                temails = new HashSet<>();
            }
            temails.add(temail);
            SharedPreferencesUtil.getInstance().setObject(REGISTER_ACTIVATION_SHARE_KEY, temails);
        }
    }

    /****
     * 证书审核通过，取消set中的证书
     *****/
    public static void makeCertSuccess(List<String> temails) {
        // Null or empty input returns without touching storage.
        if (temails == null || temails.size() == 0) return;
        Set<String> set = SharedPreferencesUtil.getInstance().getObject(REGISTER_ACTIVATION_SHARE_KEY, Set.class);
        // With no stored set there is nothing to remove, so nothing is written.
        if (set != null) {
            for (String temail : temails) {
                if (set.contains(temail)) {
                    set.remove(temail);
                }
            }
            // Written back even when none of the given accounts were present.
            SharedPreferencesUtil.getInstance().setObject(REGISTER_ACTIVATION_SHARE_KEY, set);
        }
    }

    /***
     * 是否还有待注册或激活的账号
     ***/
    public static boolean showCertTip() {
        // True while at least one account added by registerOrActivation has not yet been cleared
        // by makeCertSuccess.
        Set<String> set = SharedPreferencesUtil.getInstance().getObject(REGISTER_ACTIVATION_SHARE_KEY, Set.class);
        if (set != null && !set.isEmpty()) {
            return true;
        }
        return false;
    }
}
