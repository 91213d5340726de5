package com.welreren.content.business.log;

/**
 * Error log of the content module.
 */
public class Log {

    private static final String TAG = "content";

    public static void logE(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
