/*
 * Wraps the Sensors Analytics SDK. initSensorsData picks the receive and configuration URLs from
 * string resources, depending on whether ToonMetaData.TOON_DOMAIN is empty. It then creates the
 * shared instance with debug off, turns on automatic tracking, registers toon_type as a super
 * property and caches the app label. The other static methods fetch that shared instance by
 * context and pass it events, page views, login state, one-time profile values and WebView
 * bridging, so initSensorsData is meant to run first. Event and page-view tracking run on
 * ThreadPool; the rest run on the caller's thread.
 */
package com.welreren.toon.third.sensors.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.welreren.common.R;
import com.welreren.toon.common.utils.AppContextUtils;
import com.welreren.toon.common.utils.ThreadPool;
import com.welreren.toon.common.utils.ToonMetaData;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {
    private final static SensorsDataAPI.DebugMode SA_DEBUG_MODE = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK; //神策的debug模式
    /**
     * Application label cached by initSensorsData and sent as $title with each page view; it stays
     * null until initSensorsData has run, or if the package manager was null.
     */
    private static String label;

    private static final boolean OPEN = true;

    public static void initSensorsData() {
        // Debug mode actually handed to the SDK below; it is fixed at off.
        SensorsDataAPI.DebugMode mode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        String RECEIVE_URL = "";
        String DISTRIBUTION_URL = "";
        // An empty TOON_DOMAIN selects the default endpoint resources; any other value selects the
        // domain_other pair.
        if (TextUtils.equals(ToonMetaData.TOON_DOMAIN, "")) {
            RECEIVE_URL = AppContextUtils.getAppContext().getResources().getString(R.string.sensors_service_url);
            DISTRIBUTION_URL = AppContextUtils.getAppContext().getResources().getString(R.string.sensors_configure_url);
        } else {
            RECEIVE_URL = AppContextUtils.getAppContext().getResources().getString(R.string.sensors_service_url_domain_other);
            DISTRIBUTION_URL = AppContextUtils.getAppContext().getResources().getString(R.string.sensors_configure_url_domain_other);
        }

        SensorsDataAPI sensorsAPI = SensorsDataAPI.sharedInstance(
                AppContextUtils.getAppContext(), // 传入Context
                RECEIVE_URL, // 数据接收的 URL
                DISTRIBUTION_URL, // 配置分发的 URL
                mode  // 设置 SDK 的 Debug 模式
        );

        // Both SDK calls below are skipped if sharedInstance returned null.
        if (sensorsAPI != null) {
            //无埋点开启代码
            sensorsAPI.enableAutoTrack();
        }

        try {
            // 注册公共属性
            final JSONObject properties = new JSONObject();
            // Concatenating with an empty string stores the app type as text, so 3 becomes "3". As
            // a super property it is attached to each later event.
            properties.put("toon_type", "" + ToonMetaData.TOON_APP_TYPE);
            if (sensorsAPI != null) {
                sensorsAPI.registerSuperProperties(properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PackageManager packageManager = AppContextUtils.getAppContext().getPackageManager();
        if (packageManager != null) {
            // The label is read once here and reused as the page title in trackViewScreen.
            label = (String) packageManager.getApplicationLabel(AppContextUtils.getApplicationInfo(AppContextUtils.getAppContext()));
        }
    }

    /**
     * 上报激活数据
     */
    public static void trackInstallation() {
        try {
            JSONObject properties = new JSONObject();
            // JSONObject serialises this java.sql.Date through toString, which yields a yyyy-mm-dd
            // date with no time of day.
            properties.put("FirstUseTime", new Date(System.currentTimeMillis()));
            properties.put("utm_from", "" + ToonMetaData.UMENG_CHANNEL);
            SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).trackInstallation("Activation", properties);
            // Flushes at once so the activation event is sent without waiting for a batch upload.
            SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).flush();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 采集事件
     *
     * @param eventName
     */
    public static void track(final String eventName) {
        // Runs on ThreadPool, so the caller returns before the SDK records the event, and any
        // exception is only logged on the worker thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).track(eventName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 采集用户浏览的页面数据
     *
     * @param screenName 显示到页面的类名
     */
    public static void trackViewScreen(final String screenName) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    // put returns the same JSONObject, so both keys land in one object; if label
                    // is null, put leaves $title absent.
                    properties.put("$screen_name", screenName).put("$title", label);
                    SensorsDataAPI sa = SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext());
                    if (sa != null) {
                        sa.trackViewScreen(null, properties);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 采集事件
     *
     * @param eventName
     */
    public static void track(final String eventName, final JSONObject properties) {
        // Like track(String), this runs asynchronously and only logs failures.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).track(eventName, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录绑定用户
     *
     * @param loginId 用户 id
     */
    public static void login(String loginId) {
        // Binds later events to loginId on the caller's thread, then flushes at once rather than
        // waiting for a batch upload.
        SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).login(loginId);
        SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).flush();
    }

    /**
     * 注销用户
     */
    public static void logout() {
        // Clears the bound login and flushes; both steps are skipped if no shared instance is
        // returned.
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext());
        if (sa != null) {
            sa.logout(); // 注销用户
            sa.flush();
        }
    }

    /**
     * 首次发现的事件采集，如：
     * 1.第一次登录
     * 2.第一次付费等
     *
     * @param profile 此次发现属性
     */
    public static void profileSetOnce(JSONObject profile) {
        // Passes the profile on unchanged; with set-once semantics, properties already present on
        // the user profile are not overwritten.
        SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).profileSetOnce(profile);
    }

    /**
     * js 打通 Android 的方式:
     * <p>
     * 　　1、当前页面所属 WebView
     * <p>
     * 　　2、是否支持 js 打通（对于当前页面所属 WebView）
     *
     * @param webView    设置 WebView 的对象
     * @param properties 需要传递到 H5 中的自定义属性
     */
    public static void showUpWebView(WebView webView, JSONObject properties) {
        // The second argument enables the JS bridge only from API level 17 up, since SDK_INT must
        // exceed 16.
        SensorsDataAPI.sharedInstance(AppContextUtils.getAppContext()).showUpWebView(webView, Build.VERSION.SDK_INT > 16, properties);
    }


    /**
     * js 打通 Android 的方式:
     * <p>
     * 　　1、当前页面所属 WebView
     * <p>
     * 　　2、是否支持 js 打通（对于当前页面所属 WebView）
     *
     * @param webView 设置 WebView 的对象
     */
    public static void showUpWebView(WebView webView) {
        // Delegates with null, so no custom properties are passed to the page.
        showUpWebView(webView, null);
    }
}
