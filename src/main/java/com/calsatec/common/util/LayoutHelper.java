/*
 * Turns dp sizes into FrameLayout params, converting them through IMAndroidUtils.dp.
 */
package com.calsatec.common.util;

import android.widget.FrameLayout;

/**
 * FrameLayout params from sizes in dp (negative sizes are MATCH_PARENT / WRAP_CONTENT).
 */
public class LayoutHelper {

    /**
     * Negative values pass through unchanged as the LayoutParams constants (-1 MATCH_PARENT, -2
     * WRAP_CONTENT); any other value, say 48, goes through dp.
     */
    private static int size(float size) {
        return size < 0 ? (int) size : IMAndroidUtils.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(size(width), size(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(size(width), size(height), gravity);
    }
}
