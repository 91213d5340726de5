package com.syvero.tutils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads and handlers (main thread, one background IO thread).
 */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;
    private static Handler sIOHandler;

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static synchronized Handler getIOThreadHandler() {
        if (sIOHandler == null) {
            HandlerThread thread = new HandlerThread("tutils-io");
            thread.start();
            sIOHandler = new Handler(thread.getLooper());
        }
        return sIOHandler;
    }

    /**
     * Runs the task on the main thread after the delay (callers create Handlers in it).
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }
}
