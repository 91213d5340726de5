/*
 * Wrappers over android.util.Log at debug, info and error level that first join the message and
 * the extra arguments into one string.
 */
package com.syvero.toongine.utils.log;

import android.util.Log;

/** Logging of the H5 container; extra arguments are appended to the message. */
public class LogUtils {

    /**
     * Each argument is appended after a single space in its string form, and a null becomes
     * "null"; for example, ("load", 3, "ok") gives "load 3 ok".
     */
    private static String join(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, join(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, join(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, join(msg, args));
    }
}
