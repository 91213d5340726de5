package com.welreren.toon.common.utils;

/**
 * Background work of the toon module on the app's shared pool.
 */
public class ThreadPool {

    public static void execute(Runnable runnable) {
        com.syvero.tutils.ThreadPool.execute(runnable);
    }
}
