/*
 * Gives the module two ways to run work: postMain queues a Runnable on the main looper, and exec
 * hands it to the shared pool.
 */
package com.calsatec.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Main-thread handler and worker pool of the messaging module.
 */
public class IMThreadPool {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Core and maximum size are both 4 and the queue is unbounded, so at most four tasks run at
     * once and the rest wait in order.
     */
    public static final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(
            4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Lets even the core threads end after 30 s idle.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static void postMain(Runnable r) {
        sMainHandler.post(r);
    }

    public static void exec(Runnable r) {
        mThreadPoolExecutor.execute(r);
    }
}
