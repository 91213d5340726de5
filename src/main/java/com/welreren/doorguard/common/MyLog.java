package com.welreren.doorguard.common;

import android.util.Log;

/**
 * Debug log of the door-guard module under a tag the current screen sets.
 */
public class MyLog {
    private static String TAG = "DoorGuard";
    private static boolean develop = true;

    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static boolean isDevelop() {
        return develop;
    }

    public static void e(Object msg) {
        if (develop) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
