/*
 * Two generic list helpers built on the one-method Func1 callback. filter keeps matching items in
 * order on the calling thread, and mapParallel submits one task per item to a caller-supplied
 * executor and then blocks on each Future in submission order.
 */
package com.calsatec.chat.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Small list functions.
 */
public class HFunc {

    public interface Func1<T, R> {
        R call(T t);
    }

    public static <T> List<T> filter(List<T> list, Func1<T, Boolean> func) {
        List<T> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (T t : list) {
            // Boolean.TRUE.equals treats a null answer from func as false instead of failing on
            // unboxing; a null list yields a new, empty list.
            if (Boolean.TRUE.equals(func.call(t))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Maps every item on the executor and returns the results in the list's order. */
    public static <T, R> List<R> mapParallel(ExecutorService executor, List<T> list, final Func1<T, R> func) throws Exception {
        // Every task is submitted before any get, so items can run at once; waiting in the same
        // order keeps output i matched to input i, e.g. [a,b,c] gives [f(a),f(b),f(c)] even if c
        // finishes first.
        List<Future<R>> futures = new ArrayList<>();
        for (final T t : list) {
            futures.add(executor.submit(new java.util.concurrent.Callable<R>() {
                @Override
                public R call() {
                    return func.call(t);
                }
            }));
        }
        List<R> out = new ArrayList<>();
        for (Future<R> f : futures) {
            // get blocks until that task ends; a task that threw surfaces here as
            // ExecutionException, and the loop stops without waiting for the remaining futures.
            out.add(f.get());
        }
        return out;
    }
}
