package com.syvero.tlog;

/**
 * Hands lines to the file-writer thread; reBuildRunnable makes that thread's runnable
 * (assigning mLogRunnable) the first time a line comes.
 */
public abstract class LogToFile implements ILogToLocal {
    protected LogRunnable mLogRunnable;

    public abstract void reBuildRunnable(LogRunnable runnable);

    @Override
    public synchronized void log(String line) {
        if (mLogRunnable == null) {
            reBuildRunnable(null);
        }
        if (mLogRunnable != null) {
            mLogRunnable.mPrintStreamOutList.add(line);
            mLogRunnable.start();
        }
    }
}
