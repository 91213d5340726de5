/*
 * Stand-in for the push long link of the native library libtpush (no source or build of it is
 * available): a Robolectric shadow giving TPushSdk's native methods Java bodies. The "long link"
 * polls the push server replacement (POST <host>/push/poll with the push id) and hands each queued
 * message to TPushSdk.receiveMessage, like the native code's callbacks; alias and unregister go to
 * /push/alias and /push/unregister. Name it in Robolectric's shadows to use it.
 */
package com.syvero.tpush.remote;

import com.syvero.tpush.ipc.TPMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Implements(className = "com.syvero.tpush.remote.TPushSdk", isInAndroidSdk = false)
public class ShadowTPushSdk {
    private static final long POLL_INTERVAL_MS = 200;

    private static volatile String sHost;
    private static volatile String sPushId;
    private static volatile Thread sLink;

    @Resetter
    public static void reset() {
        stopLink();
        sHost = null;
        sPushId = null;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    public static void addHostInfo(String ip, int port, boolean secure) {
        sHost = (secure ? "https://" : "http://") + ip + ":" + port;
    }

    @Implementation
    public static boolean initPushServer(String appId, String appKey, String pushId, String packageName, String deviceId) {
        if (pushId == null || pushId.isEmpty()) {
            return false;
        }
        sPushId = pushId;
        return true;
    }

    @Implementation
    public static void startPush() {
        if (sHost == null || sPushId == null || sLink != null) {
            return;
        }
        Thread link = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    TPushSdk.onLoginResp(0);
                    while (sLink == Thread.currentThread()) {
                        poll();
                        Thread.sleep(POLL_INTERVAL_MS);
                    }
                } catch (Throwable e) {
                    // the link ends with its process (or test)
                    if (sLink == Thread.currentThread()) {
                        sLink = null;
                    }
                }
            }
        }, "tpush-long-link");
        link.setDaemon(true);
        sLink = link;
        link.start();
    }

    @Implementation
    public static void netAvailable() {
        if (sLink != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, "tpush-poll").start();
        }
    }

    @Implementation
    public static void setAlias(final int set, final String alias) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new HashMap<>();
                form.put("push_id", sPushId);
                form.put("set", String.valueOf(set));
                form.put("alias", alias);
                JSONObject reply = post("/push/alias", form);
                TPushSdk.setAliasResult(reply == null ? -1 : reply.optInt("code", -1), set, alias);
            }
        }, "tpush-alias").start();
    }

    @Implementation
    public static boolean unRegister() {
        final String pushId = sPushId;
        if (pushId == null) {
            return false;
        }
        stopLink();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form = new HashMap<>();
                form.put("push_id", pushId);
                JSONObject reply = post("/push/unregister", form);
                TPushSdk.unRegisterResult(reply == null ? -1 : reply.optInt("code", -1));
            }
        }, "tpush-unregister").start();
        return true;
    }

    @Implementation
    public static boolean updateThirdPushToken(int type, String token) {
        return true;
    }

    private static void stopLink() {
        Thread link = sLink;
        sLink = null;
        if (link != null) {
            link.interrupt();
        }
    }

    private static void poll() {
        Map<String, String> form = new HashMap<>();
        form.put("push_id", sPushId);
        JSONObject reply = post("/push/poll", form);
        JSONArray messages = reply == null ? null : reply.optJSONArray("data");
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (m != null) {
                TPushSdk.receiveMessage(toMessage(m));
            }
        }
    }

    static TPMessage toMessage(JSONObject m) {
        TPMessage message = new TPMessage();
        message.setMsgId(m.optString("msgId", null));
        message.setMsgType(m.optInt("msgType", 1));
        message.setTitle(m.optString("title", null));
        message.setDescription(m.optString("description", null));
        message.setCategory(m.optString("category", null));
        message.setPackageName(m.optString("packageName", null));
        message.setNotifyId(m.optInt("notifyId", 0));
        message.setNotifyType(m.optInt("notifyType", 0));
        message.setBadge(m.optInt("badge", 0));
        JSONObject attach = m.optJSONObject("attach");
        if (attach != null) {
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = attach.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, attach.optString(key));
            }
            message.setAttach(map);
        }
        return message;
    }

    private static JSONObject post(String path, Map<String, String> form) {
        String host = sHost;
        if (host == null) {
            return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
