package com.syvero.tshare.store.logger.log;

import com.syvero.tlog.TLog;

/**
 * The share module's logger, handed to TLog.
 */
public class ToonLog {

    public static void log_i(String tag, String msg) {
        TLog.logI(tag, msg);
    }

    public static void log_e(String tag, String msg) {
        TLog.logE(tag, msg);
    }
}
