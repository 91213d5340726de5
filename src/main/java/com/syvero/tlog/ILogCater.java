/*
 * Logcat sink with one method per level plus JSON and XML entries, each taking a tag and text.
 */
package com.syvero.tlog;

/**
 * Log sink to logcat.
 */
public interface ILogCater {
    void v(String tag, String data);

    void d(String tag, String data);

    void i(String tag, String data);

    void w(String tag, String data);

    void e(String tag, String data);

    void json(String tag, String data);

    void xml(String tag, String data);
}
