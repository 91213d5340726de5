/*
 * Singleton thin wrapper over android.util.Log for debug and error messages, with and without a
 * Throwable.
 */
package com.syvero.customhomepage.commonlib.log;

import android.util.Log;

/** Logger of the home page. */
public class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();

    public static LogFactory getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null on to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
