/*
 * Stand-in for the Sensors Analytics SDK (1.x API), which no registry serves: events are kept in
 * memory per instance instead of being sent; nothing leaves the device.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI sInstance;

    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());
    private final JSONObject mSuperProperties = new JSONObject();
    private final JSONObject mProfile = new JSONObject();
    private String mLoginId;

    private SensorsDataAPI() {
    }

    /**
     * Both URLs and the debug mode are ignored; the SDK uses them to set where and how events are
     * sent.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI();
        }
        return sInstance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI();
        }
        return sInstance;
    }

    /**
     * Empty, so no app start or end events are recorded automatically, unlike the SDK.
     */
    public void enableAutoTrack() {
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, mSuperProperties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void track(String eventName) {
        mEvents.add(eventName);
    }

    /**
     * Properties are dropped; only the event name is kept.
     */
    public void track(String eventName, JSONObject properties) {
        mEvents.add(eventName);
    }

    public void trackViewScreen(String url, JSONObject properties) {
        mEvents.add("$AppViewScreen:" + url);
    }

    public void login(String loginId) {
        mLoginId = loginId;
    }

    public void logout() {
        mLoginId = null;
    }

    /**
     * Empty, unlike the SDK, which sends queued events at once.
     */
    public void flush() {
    }

    public void profileSetOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        java.util.Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!mProfile.has(key)) {
                try {
                    mProfile.put(key, properties.opt(key));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean, JSONObject properties) {
    }

    /** Events tracked so far, oldest first. */
    public List<String> getTrackedEvents() {
        return new ArrayList<>(mEvents);
    }

    public String getLoginId() {
        return mLoginId;
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        java.util.Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (Exception ignored) {
            }
        }
    }
}
