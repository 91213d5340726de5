/*
 * Keeps the last tapped id and time in static state shared by all callers, under the class lock.
 */
package com.syvero.panel.utils;

/** Drops a second tap on the same item within 500 ms. */
public class NoticeFastClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastId = Integer.MIN_VALUE;

    public static synchronized boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        // Example: id 7 at 1000 ms, then id 7 at 1400 ms, is fast; id 8 at 1400 ms is not.
        boolean fast = id == lastId && now - lastClickTime < INTERVAL;
        lastId = id;
        lastClickTime = now;
        return fast;
    }

    public static synchronized void clearLastClickTime() {
        lastClickTime = 0;
    }
}
