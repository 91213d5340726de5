package com.calsatec.common.util;

/**
 * Guards against repeated taps: a tap on the same view id within the interval counts as fast.
 */
public class NoticeFastClickUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    private static long sLastClickTime;
    private static int sLastClickId = -1;

    /**
     * True when the same id was tapped less than 500 ms ago.
     */
    public static synchronized boolean isFastClick(int id) {
        return check(id, FAST_CLICK_INTERVAL);
    }

    /**
     * True when the same id was tapped less than interval ms ago.
     */
    public static synchronized boolean isFastClick(int id, long interval) {
        return check(id, interval);
    }

    /**
     * True when the same id was tapped less than 1 s ago.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        return check(id, DOUBLE_CLICK_INTERVAL);
    }

    private static boolean check(int id, long interval) {
        long now = System.currentTimeMillis();
        boolean fast = id == sLastClickId && now - sLastClickTime < interval;
        sLastClickId = id;
        sLastClickTime = now;
        return fast;
    }

    public static synchronized void clearLastClickTime() {
        sLastClickTime = 0;
        sLastClickId = -1;
    }
}
