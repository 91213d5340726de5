package com.garlatro;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * RxJava 1's own schedulers look up android.os.Build through the system class loader, which
 * under Robolectric finds a class that cannot initialise; tests of Rx-driven screens run the
 * computation/io/new-thread schedulers on a plain thread pool instead.
 */
public final class RxTestHook extends RxJavaSchedulersHook {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Scheduler SCHEDULER = Schedulers.from(POOL);

    public static void install() {
        try {
            RxJavaPlugins.getInstance().registerSchedulersHook(new RxTestHook());
        } catch (IllegalStateException alreadyInstalled) {
            // one hook per class loader is enough
        }
    }

    @Override
    public Scheduler getComputationScheduler() {
        return SCHEDULER;
    }

    @Override
    public Scheduler getIOScheduler() {
        return SCHEDULER;
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return SCHEDULER;
    }
}
