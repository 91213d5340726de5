/*
 * Keeps one share setup per activity in a shared singleton. saveShareInfo parses and stores the
 * page's JSON, and a later doShare for the same activity reads it back. When nothing was saved,
 * doShare falls back to the web view's title and URL and to the default channel list. Both methods
 * report to the rest of the container only through GlobalEventBus events.
 */
package com.syvero.toongine.nativeapi.share;

import android.app.Activity;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.scan.bean.ShareBean;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.nativeapi.share.channel.ShareRefresh;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Share info of the H5 pages. saveShareInfo keeps the page's {title, desc, imageUrl, url,
 * channels[], showShare} for its activity and tells the share button (event 400: 100 shown,
 * 102 hidden when showShare is false). doShare opens the share panel
 * (toon://shareProvider/openSharePanel) with one entry per channel plus "refresh", then posts 302.
 */
public class ShareUtil {
    private static final ShareUtil INSTANCE = new ShareUtil();
    private static final String[] DEFAULT_CHANNELS = {"shareWeChat", "shareWeChatCircle", "shareQQ", "shareQQSpace", "shareWeiBo"};
    /**
     * Weak keys let an entry disappear once its activity is no longer referenced elsewhere; the
     * map itself is not synchronized.
     */
    private final Map<Activity, JSONObject> infos = new WeakHashMap<>();

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Malformed JSON returns false and leaves both the stored info and the share button untouched;
     * a valid object replaces any earlier entry for this activity.
     */
    public boolean saveShareInfo(Activity activity, String json) {
        JSONObject info;
        try {
            info = new JSONObject(json);
        } catch (Exception e) {
            return false;
        }
        infos.put(activity, info);
        // A missing showShare counts as true; the event carries the raw JSON text as its data.
        boolean show = info.optBoolean("showShare", true);
        GlobalEventBus.post(new GlobalBean(400, new Value(show ? 100 : 102, "msg-success", json)));
        return true;
    }

    public void doShare(Activity activity, BridgeWebView webView) {
        // Without saved info, an empty object makes every field below take its fallback.
        JSONObject info = infos.get(activity);
        if (info == null) {
            info = new JSONObject();
        }
        // The title defaults to the page title, and String.valueOf turns a null title into "null";
        // the description then defaults to this title, and the url defaults to the page URL in the
        // same way.
        String title = info.optString("title", webView == null ? "" : String.valueOf(webView.getTitle()));
        String desc = info.optString("desc", title);
        String image = info.optString("imageUrl", "");
        String url = info.optString("url", webView == null ? "" : String.valueOf(webView.getUrl()));
        List<Map<String, Object>> list = new ArrayList<>();
        JSONArray channels = info.optJSONArray("channels");
        // Absent channels means the five defaults are used. A present array is used as given, so
        // an empty array yields no channel entries, and missing or empty items are skipped.
        int count = channels == null ? DEFAULT_CHANNELS.length : channels.length();
        for (int i = 0; i < count; i++) {
            String channel = channels == null ? DEFAULT_CHANNELS[i] : channels.optString(i);
            if (TextUtils.isEmpty(channel)) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("shareChannel", channel);
            map.put("shareContentTitle", title);
            map.put("shareContentDescribe", desc);
            map.put("shareContentImageUrl", image);
            map.put("shareContentUrl", url);
            list.add(map);
        }
        // The refresh entry always comes after the channels and is added only when a web view
        // exists.
        if (webView != null) {
            list.add(new ShareRefresh(activity, webView).dealMap());
        }
        ShareBean bean = new ShareBean();
        bean.setList(list);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        AndroidRouter.open("toon", "shareProvider", "/openSharePanel", params).call();
        // Posted as soon as the panel has been opened, carrying the resolved URL; it does not wait
        // for the user to pick a channel.
        GlobalEventBus.post(new GlobalBean(302, new Value(0, "msg-success", url)));
    }
}
