/*
 * Colours the status bar, or makes it transparent with content laid out underneath. It chooses
 * dark or light icons from the colour's brightness and can pad a view down by the status bar
 * height.
 */
package com.syvero.tutils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparency.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The status bar in the skin colour given, with dark icons on a light colour.
     */
    public static void setColorNoTranslucentWithSkin(Activity activity, int color) {
        setColorNoTranslucent(activity, color);
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Perceived brightness uses weights 299/587/114 over 1000. White gives 255, above 186, so
        // the icons turn dark. Pure red gives 76245/1000 = 76, so the icons stay light.
        boolean light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
        // Only the light-status-bar bit changes; the other visibility flags keep their values.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Content drawn under a transparent status bar; offsetView (if any) moves down by its height.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View offsetView) {
        // Delegates to setTransparentForImageView.
        setTransparentForImageView(activity, offsetView);
    }

    public static void setTransparentForImageView(Activity activity, View offsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets the same while bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null) {
            // The height is added to the existing top padding, so each call on the same view
            // pushes it down again.
            offsetView.setPadding(offsetView.getPaddingLeft(), offsetView.getPaddingTop() + ScreenUtil.getStatusBarHeight(),
                    offsetView.getPaddingRight(), offsetView.getPaddingBottom());
        }
    }
}
