/*
 * Each level method maps to a numeric level and a letter. print filters by the shared Settings and
 * hands a "letter/tag: text" line to the local sink that the settings' adapter creates. Printers
 * made with t share one Settings object, so a change through any of them affects all.
 */
package com.syvero.tlog;

import android.text.TextUtils;

/**
 * Writes log lines ("level/tag: text") through the settings' adapter to its local sink.
 */
public class LogPrinter implements IPrinter {
    private final String tag;
    private final Settings settings;

    public LogPrinter(String tag) {
        this(tag, new Settings());
    }

    private LogPrinter(String tag, Settings settings) {
        this.tag = tag;
        this.settings = settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public IPrinter t(String tag) {
        // The new printer keeps the same Settings instance, not a copy.
        return new LogPrinter(tag, settings);
    }

    private void print(int level, String letter, String tag, String data) {
        // Levels run 1 (V) to 5 (E), and 7 for wtf. With default settings (level 0, mode 0) every
        // line passes; logLevel 4 keeps only W, E and wtf.
        if (level < settings.logLevel || settings.logToFile < 0) {
            return;
        }
        // Without an adapter there is no sink and the line is dropped.
        ILogToLocal local = settings.local();
        if (local != null) {
            // An empty call tag uses the printer's own tag, producing lines such as "W/Net:
            // timeout".
            local.log(letter + "/" + (TextUtils.isEmpty(tag) ? this.tag : tag) + ": " + data);
        }
    }

    @Override
    public void v(String tag, String data) {
        print(1, "V", tag, data);
    }

    @Override
    public void d(String tag, String data) {
        print(2, "D", tag, data);
    }

    @Override
    public void i(String tag, String data) {
        print(3, "I", tag, data);
    }

    @Override
    public void w(String tag, String data) {
        print(4, "W", tag, data);
    }

    @Override
    public void e(String tag, String data) {
        print(5, "E", tag, data);
    }

    @Override
    public void wtf(String tag, String data) {
        print(7, "A", tag, data);
    }

    @Override
    public void json(String data) {
        // json and xml take no tag, so they log under the printer's tag at debug level with the
        // text unformatted.
        print(2, "D", null, data);
    }

    @Override
    public void xml(String data) {
        print(2, "D", null, data);
    }

    /**
     * Lowest level written, file mode (negative: off) and the adapter of the local sink.
     */
    public static class Settings {
        private int logLevel;
        private int logToFile;
        private LogAdapter logAdapter;
        private ILogToLocal local;

        public Settings logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Settings logToFile(int logToFile) {
            this.logToFile = logToFile;
            return this;
        }

        public Settings logAdapter(LogAdapter logAdapter) {
            this.logAdapter = logAdapter;
            // Clearing the cached sink makes the next local() call ask the new adapter.
            this.local = null;
            return this;
        }

        /**
         * Creates the sink on first use and reuses it; synchronized so concurrent first calls
         * create it only once.
         */
        synchronized ILogToLocal local() {
            if (local == null && logAdapter != null) {
                local = logAdapter.local();
            }
            return local;
        }
    }
}
