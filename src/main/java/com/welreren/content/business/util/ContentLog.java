/*
 * Wraps TLog debug and error calls behind two static switches that start off, so nothing is logged
 * until a flag changes. Tags get a fixed prefix, and a null message becomes "null".
 */
package com.welreren.content.business.util;

import com.syvero.tlog.TLog;

public class ContentLog {

    private static boolean openD = false;
    private static boolean openE = false;

    public static void log_d(String tag, String message) {
        if (openD) {
            TLog.logD("lyf_" + tag, "" + message);
        }
    }

    public static void log_e(String tag, String message) {
        if (openE) {
            TLog.logE("lyf_" + tag, "" + message);
        }
    }

}
