/*
 * Shares one cached thread pool for background work and one handler bound to the main looper.
 */
package com.syvero.toongine.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads and the main-thread handler of the H5 container. */
public class ThreadPool {
    /**
     * Cached: threads are created as needed and idle ones reused, with no fixed upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Handler getMainHandler() {
        return MAIN;
    }
}
