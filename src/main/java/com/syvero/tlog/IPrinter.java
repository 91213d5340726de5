/*
 * File log sink with per-level methods; t gives a printer with another default tag, and
 * getSettings exposes its configuration.
 */
package com.syvero.tlog;

/**
 * Log sink to files.
 */
public interface IPrinter {
    LogPrinter.Settings getSettings();

    IPrinter t(String tag);

    void v(String tag, String data);

    void d(String tag, String data);

    void i(String tag, String data);

    void w(String tag, String data);

    void e(String tag, String data);

    void wtf(String tag, String data);

    void json(String data);

    void xml(String data);
}
