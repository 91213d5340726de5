/*
 * Fetches an H5 app's auth code on a ThreadPool worker, caches it by app id and announces the
 * outcome on GlobalEventBus. getCodeKey is the entry point; it calls fetch, which builds the
 * server address from HttpDns, does one blocking POST and returns null for every failure instead
 * of throwing. The event is posted after each attempt, so listeners hear of failures too, while
 * CODEKEY_MAP only gains or overwrites entries.
 */
package com.syvero.toongine.nativeapi.common.code;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.SharedPreferencesUtil;
import com.syvero.toongine.common.utils.ThreadPool;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the auth code of an H5 app from the open-platform server (HttpDns key
 * {@value #DOMAIN_KEY}, POST open/getAuthCode {appId, token} → {"code": 0, "data": {"code": ...}})
 * in the background, keeps it in {@link #CODEKEY_MAP} by app id and then posts event 303
 * (code 0 with the code, -1 without one).
 */
public class CodeKey {

    public static final String DOMAIN_KEY = "api.open.syvero.com";
    /**
     * Concurrent because worker threads write it while other threads may read it; a failed fetch
     * leaves an earlier code for the same app in place.
     */
    public static final Map<String, String> CODEKEY_MAP = new ConcurrentHashMap<>();

    public static void getCodeKey(final OpenPhxAppInfo appInfo) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String code = fetch(appInfo.getAppId());
                if (!TextUtils.isEmpty(code)) {
                    CODEKEY_MAP.put(appInfo.getAppId(), code);
                }
                // Value carries -1 with "msg-failure" when there is no code, or 0 with
                // "msg-success" and the code itself.
                GlobalEventBus.post(new GlobalBean(303, new Value(TextUtils.isEmpty(code) ? -1 : 0,
                        TextUtils.isEmpty(code) ? "msg-failure" : "msg-success", code)));
            }
        });
    }

    static String fetch(String appId) {
        String host = HttpDns.firstIp(DOMAIN_KEY);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(appId)) {
            return null;
        }
        String base = host.startsWith("http") ? host : "http://" + host;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "open/getAuthCode").openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("token", SharedPreferencesUtil.getInstance().getToken());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            JSONObject data = json.optJSONObject("data");
            // Only a body with code 0 and a data object yields a value; a data object without its
            // own code gives null.
            return json.optInt("code", -1) == 0 && data != null ? data.optString("code", null) : null;
        } catch (Exception e) {
            // Network, I/O and JSON errors all collapse to null, which getCodeKey reports as a
            // failure.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
