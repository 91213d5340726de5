/*
 * Gives routed calls simple targets whose effects a test can check: returned strings, arrays and
 * sums, a thrown exception, and two static fields shared by all instances that keep the last
 * deferred promise and a count of touch calls.
 */
package com.solbeto.router.module;

import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

/**
 * Provider behind Mirror_test_probe.
 */
public class ProbeProvider implements IRouter {
    static VPromise sPending;
    static int sTouched;

    public static class Point implements IRouter {
        public int x;
        public int y;
    }

    public String describe(String name, int count, boolean flag, long size) {
        return name + "/" + count + "/" + flag + "/" + size;
    }

    public int bean(Point point) {
        return point == null ? -1 : point.x + point.y;
    }

    public void later(String value, VPromise promise) {
        // Calling equals on the literal sends null to the else branch, so only "now" resolves at
        // once; any other value replaces whatever promise sPending held.
        if ("now".equals(value)) {
            promise.resolve(value);
        } else {
            sPending = promise;
        }
    }

    public int[] pair(int a, int b) {
        return new int[]{a, b};
    }

    public void fail() {
        throw new IllegalStateException("broken");
    }

    public void touch() {
        sTouched++;
    }
}
