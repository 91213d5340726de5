/*
 * Static entry point for running work on the main thread or on worker threads. Only postMain and
 * exec pass work on, to IMThreadPool. The other post and remove methods do nothing, and the looper
 * and executor getters return null, so callers of those get no scheduling.
 */
package com.calsatec.common.util;

import android.os.Looper;

import java.util.concurrent.Executor;

public class DispatcherProxy {

    /**
     * Throws even when reached by reflection, so the class is used only through its static
     * methods.
     */
    private DispatcherProxy() {
        throw new RuntimeException("Can't new MgDispatcher");
    }

    //-------------- main thread --------------
    public static void postMain(Runnable r) { IMThreadPool.postMain(r); }
    public static void postMainDelayed(Runnable r, long delayMs) {
        //ignore
    }
    public static void postMainAtFrontOfQueue(Runnable r) {
        //ignore
    }
    public static void removeMain(Runnable r) {
        //ignore
    }
    public static Looper getMainLooper() {
        //ignore
        return null;
    }

    //-------------- worker thread --------------
    public static void exec(Runnable r) { IMThreadPool.exec(r); }
    public static void postThread(Runnable r) {
        //ignore
    }
    public static void postThreadDelayed(Runnable r, long delayMs) {
        //ignore
    }
    public static void postThreadAtFrontOfQueue(Runnable r) {
        //ignore
    }
    public static void removeThread(Runnable r) {
        //ignore
    }
    /**
     * Callers must cope with null here.
     */
    public static Executor getExecutor() {
        //ignore
        return null;
    }
    public static Looper getThreadLooper() {
        //ignore
        return null;
    }

    //-------------- IO thread --------------
    public static void postIOThread(Runnable r) {
        //ignore
    }
    public static void postIOThreadDelayed(Runnable r, long delayMs) {
        //ignore
    }
    public static void postIOThreadAtFrontOfQueue(Runnable r) {
        //ignore
    }
    public static void removeIOThread(Runnable r) {
        //ignore
    }
    public static Looper getIOThreadLooper() {
        //ignore
        return null;
    }

}
