/*
 * Caches the app's DisplayMetrics on first use or on an explicit init, and derives every size from
 * that cached object.
 */
package com.garlatro.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion, from the metrics taken at init.
 */
public class ScreenUtil {

    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        // Lazy fallback, so callers work even if init was never called.
        if (sMetrics == null) {
            init(AppContextUtils.getAppContext());
        }
        return sMetrics;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
