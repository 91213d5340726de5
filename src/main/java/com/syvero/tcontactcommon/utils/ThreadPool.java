/*
 * Runs tasks on one shared cached pool, which reuses idle threads and creates new ones without
 * limit while all are busy.
 */
package com.syvero.tcontactcommon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads of the contact library. */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
