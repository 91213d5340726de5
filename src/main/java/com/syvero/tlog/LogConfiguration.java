/*
 * Holds the switches TLog reads on every call: which outputs are on, the minimum level, formatting
 * options, the package name, and the adapter that builds the file writer. A Builder collects the
 * values and build copies them into public fields, which stay mutable afterwards; TLogReceiver
 * flips isPrintToFile at run time. The Builder's setters depend on each other, so call order
 * matters: setContext must come before setIsPrintToFile for the stored flag to be read, and
 * setIsPrintToFile or setPackageName replace any adapter set earlier.
 */
package com.syvero.tlog;

import android.content.Context;

public class LogConfiguration {

    public String packageName;
    public boolean isPrintLogcat;
    public boolean isPrintToFile;
    public int logLevel;
    public LogAdapter adapter;
    public boolean isBorder;
    public boolean isJsonFormat;
    public boolean isXMLFormat;
    public Context context;

    LogConfiguration(Builder builder) {
        context = builder.context;
        isPrintLogcat = builder.isPrintLogcat;
        isPrintToFile = builder.isPrintToFile;
        packageName = builder.packageName;
        logLevel = builder.logLevel;
        adapter = builder.adapter;
        isBorder = builder.isBorder;
        isJsonFormat = builder.isJsonFormat;
        isXMLFormat = builder.isXMLFormat;
    }

    /**
     * A level passes only when at least one output is on and the level is not below the threshold;
     * with logLevel 3, a call at level 2 is dropped and one at level 5 passes.
     */
    boolean isOutput(int logLevel) {
        boolean isOutput = isPrintLogcat || isPrintToFile;
        if (!isOutput) {
            return false;
        }

        return logLevel >= this.logLevel;
    }

    public static class Builder {
        private Context context;
        private boolean isPrintLogcat = true;
        private boolean isPrintToFile = false;
        private String packageName = "T";
        /**
         * The default threshold 0 lets every level through, including the object level, which is 0
         * itself.
         */
        private int logLevel = 0;
        private boolean isBorder = false;
        private boolean isJsonFormat = true;
        private boolean isXMLFormat = true;
        /**
         * The anonymous class reads the Builder's packageName, and the file switch TLog runs with
         * (the monitor may have turned it on since), when reBuildRunnable runs, not when the
         * Builder is made. It then stores the directory just computed by TLogRunnable under LOG_DIR.
         */
        private LogAdapter adapter = new LogAdapter() {
            @Override
            public ILogToLocal local() {
                return new LogToFile() {
                    @Override
                    public void reBuildRunnable(LogRunnable runnable) {
                        mLogRunnable = new TLogRunnable(packageName, TLog.mLogConfiguration.isPrintToFile);
                        TLogSp.putString(context, TLogSp.LOG_DIR, TLogRunnable.DIR_APP_NAME);
                    }
                };
            }
        };
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        public Builder setIsPrintLogcat(boolean isPrintLogcat) {
            this.isPrintLogcat = isPrintLogcat;
            return this;
        }
        public Builder setIsPrintToFile(boolean isPrintToFile) {
            // A stored need-log flag forces file output on whatever the argument is; if no context
            // has been set yet, the preference store may still be unopened, and then the read
            // gives false.
            boolean needLog = TLogSp.getBoolean(context, TLogSp.KEY_NEED_LOG);
            if(needLog) {
                this.isPrintToFile = true;
            }else{
                this.isPrintToFile = isPrintToFile;
            }
            // This replacement adapter builds the writer the same way but no longer stores the log
            // directory, and it also discards any adapter passed earlier to setAdapter.
            adapter = new LogAdapter() {
                @Override
                public ILogToLocal local() {
                    return new LogToFile() {
                        @Override
                        public void reBuildRunnable(LogRunnable runnable) {
                            mLogRunnable = new TLogRunnable(packageName, TLog.mLogConfiguration.isPrintToFile);

                        }
                    };
                }
            };
            return this;
        }
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            // packageName inside the adapter reads the Builder field when the writer is rebuilt,
            // so the latest value set is the one used.
            adapter = new LogAdapter() {
                @Override
                public ILogToLocal local() {
                    return new LogToFile() {
                        @Override
                        public void reBuildRunnable(LogRunnable runnable) {
                            mLogRunnable = new TLogRunnable(packageName, TLog.mLogConfiguration.isPrintToFile);
                        }
                    };
                }
            };
            return this;
        }
        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
        public Builder setAdapter(LogAdapter adapter) {
            this.adapter = adapter;
            return this;
        }
        public Builder setIsBorder(boolean isBorder) {
            this.isBorder = isBorder;
            return this;
        }
        public Builder setJsonFormat(boolean JsonFormat) {
            isJsonFormat = JsonFormat;
            return this;
        }
        public Builder setXMLFormat(boolean XMLFormat) {
            isXMLFormat = XMLFormat;
            return this;
        }
        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
