package com.prinoren.framework.utils;

import android.util.Log;

/**
 * Debug log of the tab framework.
 */
public class LogUtils {
    private static final String TAG = "Lego";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
