/*
 * Logging facade for info, debug, error, verbose and warning levels, each with and without an
 * explicit tag. Every method body is empty, so calls produce no output whatever their arguments.
 */
package com.syvero.base.utils;

public class DLog {

    public static final String TAG = "[TNoticeBox]";

    private static final boolean DEBUG = false;

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void e(String msg) {
    }

    public static void v(String msg) {
    }

    public static void w(String msg) {
    }
}
