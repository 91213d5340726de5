/*
 * Runs func on every item in a fixed pool of up to four threads and gathers the results in input
 * order, blocking the calling thread until all are done.
 */
package com.syvero.toongine.utils.luban;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Maps a list in parallel, keeping the order of the items. */
public class HFunc {

    public interface Func0<T, R> {
        R call(T item);
    }

    public static <T, R> List<R> mapParallel(List<T> items, final Func0<T, R> func) {
        List<R> out = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return out;
        }
        // The pool size is min(4, size), so 2 items get 2 threads while 10 items share 4.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(4, items.size()));
        try {
            List<Future<R>> futures = new ArrayList<>();
            for (final T item : items) {
                futures.add(pool.submit(() -> func.call(item)));
            }
            for (Future<R> f : futures) {
                // get() waits in submission order, which keeps out aligned with items; the first
                // failure is rethrown wrapped in a RuntimeException.
                out.add(f.get());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on both success and failure, so no new tasks are accepted after return.
            pool.shutdown();
        }
        return out;
    }
}
