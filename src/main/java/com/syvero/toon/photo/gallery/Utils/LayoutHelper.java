/*
 * Turns dp sizes into pixel FrameLayout params, with top-start gravity unless a gravity is given.
 */
package com.syvero.toon.photo.gallery.Utils;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;

/** FrameLayout params from sizes in dp (MATCH_PARENT / WRAP_CONTENT kept as they are). */
public class LayoutHelper {

    /**
     * Negative values such as MATCH_PARENT and WRAP_CONTENT pass through unchanged; others are
     * scaled by the system display density and rounded up, so 10 dp at density 2.625 gives 27 px.
     */
    private static int size(int dp) {
        return dp < 0 ? dp : (int) Math.ceil(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height) {
        return createFrame(width, height, Gravity.TOP | Gravity.START);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(size(width), size(height), gravity);
    }
}
