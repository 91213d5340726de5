package com.syvero.tlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the file-writer thread: lines queue in mPrintStreamOutList; start() runs the thread
 * (or wakes it), stop() makes it wait until start() is called again.
 */
public abstract class LogRunnable implements Runnable {
    protected final List<String> mPrintStreamOutList = Collections.synchronizedList(new ArrayList<String>());
    private Thread thread;

    public synchronized void start() {
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this, "TLog-file");
            thread.setDaemon(true);
            thread.start();
        } else {
            notifyAll();
        }
    }

    public synchronized void stop() throws InterruptedException {
        if (mPrintStreamOutList.isEmpty()) {
            wait();
        }
    }

    /**
     * Closes what the writer keeps open.
     */
    protected abstract void stopThread();
}
