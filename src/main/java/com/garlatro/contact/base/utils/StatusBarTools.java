/*
 * Colors a window's status bar and picks light or dark status-bar icons to suit that color, on API
 * 23 and above only. On older versions setStatusBar does nothing.
 */
package com.garlatro.contact.base.utils;

import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTools {

    public static void setStatusBar(Window window, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system-bar-background flag is needed for setStatusBarColor to take effect, and
            // translucent status is cleared so it does not override the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // Luminance of 0.5 or more selects dark icons; white (1.0) does, black (0.0) does not.
            // setSystemUiVisibility replaces the whole flag set rather than adding to it.
            if (isLightColor(color)){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public static boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }
}
