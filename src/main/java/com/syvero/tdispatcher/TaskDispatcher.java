package com.syvero.tdispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where work runs: a shared worker pool, one IO thread, the main thread.
 */
public final class TaskDispatcher {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;
    private static Handler sIOHandler;

    private TaskDispatcher() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void exec(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs the task on a worker thread after the delay.
     */
    public static void execDelayed(final Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exec(runnable);
            }
        }, delayMillis);
    }

    /**
     * A new thread of its own.
     */
    public static void postThread(Runnable runnable) {
        new Thread(runnable, "TaskDispatcher").start();
    }

    /**
     * The single IO thread (tasks run one after another).
     */
    public static void postIOThread(Runnable runnable) {
        ioHandler().post(runnable);
    }

    public static void postMain(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static synchronized Handler ioHandler() {
        if (sIOHandler == null) {
            HandlerThread thread = new HandlerThread("TaskDispatcher-io");
            thread.start();
            sIOHandler = new Handler(thread.getLooper());
        }
        return sIOHandler;
    }

    /**
     * A task for {@link #execDelayed(Runnable, long)}.
     */
    public abstract static class DelayedExec implements Runnable {
    }
}
