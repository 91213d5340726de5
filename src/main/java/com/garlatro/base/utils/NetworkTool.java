/*
 * Answers connectivity questions from ConnectivityManager's active network. isAvailableByPing adds
 * a reachability test: it looks the host up through HttpDns, strips the result to a bare host with
 * hostOf, and runs the system ping once. Every path where no address is found or ping cannot run
 * falls back to isConnected instead of returning false outright.
 */
package com.garlatro.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

/**
 * Network state checks.
 */
public class NetworkTool {

    /**
     * NETWORK_NO covers no active network as well as an unavailable one; NETWORK_UNKNOWN covers
     * any transport other than Wi-Fi or mobile.
     */
    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * Pings the host once. The host is resolved through the app's HttpDns list; a host that list
     * does not know is never pinged, and the answer then comes from the connectivity state.
     */
    public static boolean isAvailableByPing(String host) {
        // A null or empty lookup result becomes "", which leads to the connectivity fallback.
        String ip = hostOf(HttpDns.firstIp(host));
        if (TextUtils.isEmpty(ip)) {
            return isConnected(AppContextUtils.getAppContext());
        }
        try {
            // One packet (-c 1) with a one-second deadline (-w 1); waitFor blocks the calling
            // thread until ping exits, and exit code 0 means a reply came back.
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", ip});
            return process.waitFor() == 0;
        } catch (Exception e) {
            return isConnected(AppContextUtils.getAppContext());
        }
    }

    /**
     * "http://10.0.0.1:80/x" or "10.0.0.1:80" → "10.0.0.1".
     */
    static String hostOf(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        String host = address;
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // This uses isAvailable while isConnected uses isConnected, so a network that is available
        // but not yet connected gives a type here and false there.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_MOBILE;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    private static NetworkInfo activeInfo(Context context) {
        // A null context yields no info, which makes isConnected false and getNetworkType
        // NETWORK_NO.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
