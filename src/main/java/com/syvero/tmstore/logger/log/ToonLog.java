package com.syvero.tmstore.logger.log;

import com.syvero.tlog.TLog;

/**
 * The app store's logger: info, debug and error lines, handed to TLog.
 */
public class ToonLog {

    public static void log_i(String tag, String msg) {
        TLog.logI(tag, msg);
    }

    public static void log_d(String tag, String msg) {
        TLog.logD(tag, msg);
    }

    public static void log_e(String tag, String msg) {
        TLog.logE(tag, msg);
    }

    public static void log_e(String tag, Throwable e, String msg) {
        TLog.logE(tag, e, msg);
    }
}
