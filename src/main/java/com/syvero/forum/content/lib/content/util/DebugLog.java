package com.syvero.forum.content.lib.content.util;

import android.util.Log;

/**
 * Debug log of the forum content module.
 */
public class DebugLog {

    public static void log(String msg) {
        Log.d("forum-content", String.valueOf(msg));
    }
}
