/*
 * Gives static pixel sizes for the status bar height and the screen width.
 */
package com.syvero.customhomepage.util;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's status bar dimension by name, and returns 0 when the resource is
        // not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
