/*
 * Forwards each call to android.util.Log at the matching priority, substituting the package name
 * for an empty tag.
 */
package com.syvero.tlog;

import android.text.TextUtils;
import android.util.Log;

/**
 * Writes to logcat; without a tag the package name is the tag.
 */
public class LogCater implements ILogCater {
    private final String packageName;

    public LogCater(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A null or empty tag falls back to the package name given at construction; any other tag is
     * used as is.
     */
    private String tag(String tag) {
        return TextUtils.isEmpty(tag) ? packageName : tag;
    }

    @Override
    public void v(String tag, String data) {
        Log.v(tag(tag), data);
    }

    @Override
    public void d(String tag, String data) {
        Log.d(tag(tag), data);
    }

    @Override
    public void i(String tag, String data) {
        Log.i(tag(tag), data);
    }

    @Override
    public void w(String tag, String data) {
        Log.w(tag(tag), data);
    }

    @Override
    public void e(String tag, String data) {
        Log.e(tag(tag), data);
    }

    @Override
    public void json(String tag, String data) {
        // JSON and XML are not formatted here; they go out unchanged at debug priority.
        Log.d(tag(tag), data);
    }

    @Override
    public void xml(String tag, String data) {
        Log.d(tag(tag), data);
    }
}
