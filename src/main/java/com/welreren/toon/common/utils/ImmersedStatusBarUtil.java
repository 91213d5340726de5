/*
 * Static helpers for screens drawn under the status bar. They offer a plain layout inflate, a
 * version check, a call that tints the bar, and calls that set or clear its light-icon flag on the
 * window's decor view.
 */
package com.welreren.toon.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status-bar helpers for screens drawn under the status bar.
 */
public class ImmersedStatusBarUtil {

    public static View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // Inflates without attaching to the container and leaves attaching to the caller, as a
        // fragment's view creation expects.
        return inflater.inflate(layoutId, container, false);
    }

    public static boolean isSupportLightStatusBar() {
        // The light status bar flag exists only from API 23 (M), so both flag helpers below check
        // this first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarColorWithTheme(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ThemeUtil.getTitleBgColor());
        }
    }

    public static void setLightStatusBar(Activity activity) {
        if (isSupportLightStatusBar()) {
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current bits, so the other system UI flags stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setDarkStatusBar(Activity activity) {
        if (isSupportLightStatusBar()) {
            View decor = activity.getWindow().getDecorView();
            // ANDs with the flag's complement to clear only that flag; for example, 0x2000|0x4
            // becomes 0x4.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
