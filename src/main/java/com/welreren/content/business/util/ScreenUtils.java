/*
 * Converts between dp and pixels and reads the screen and status bar sizes, always from the system
 * Resources.
 */
package com.welreren.content.business.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    /**
     * These are read once, at class load, so they keep the size seen at that moment even if the
     * screen is rotated later.
     */
    public static int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dp2px(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, plus 0.5 makes 28.0,
        // which is cast to 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // An id of 0 means the status bar dimension was not found, so the height is reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
