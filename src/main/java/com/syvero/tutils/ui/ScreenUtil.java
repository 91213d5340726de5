/*
 * Converts between dp and pixels and reports screen and system bar sizes. Values come from the
 * context's resources after init, else from system resources. The public size fields and the
 * private metrics are separate copies; only init updates both together.
 */
package com.syvero.tutils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions (dp of the design to pixels).
 */
public final class ScreenUtil {
    private static DisplayMetrics sMetrics;
    private static Resources sResources;
    /** Screen size in pixels (set by init; the system's until then). */
    public static int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    private ScreenUtil() {
    }

    /**
     * Call this early with an app context so the conversions use the app's own metrics.
     */
    public static void init(Context context) {
        sResources = context.getResources();
        sMetrics = sResources.getDisplayMetrics();
        widthPixels = sMetrics.widthPixels;
        heightPixels = sMetrics.heightPixels;
        density = sMetrics.density;
    }

    /**
     * Lazily falls back to system resources when init was never called. It also sets sResources,
     * which the system-dimension lookups below need.
     */
    private static DisplayMetrics metrics() {
        if (sMetrics == null) {
            sResources = Resources.getSystem();
            sMetrics = sResources.getDisplayMetrics();
        }
        return sMetrics;
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds positive values. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        // For example, 100px at density 3.0 gives 33.33 + 0.5, which truncates to 33dp.
        return (int) (px / metrics().density + 0.5f);
    }

    /**
     * A width given in design units (dp) in pixels.
     */
    public static int getViewWidth(int width) {
        return dp2px(width);
    }

    public static int getViewHeight(int height) {
        return dp2px(height);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // Called for its side effect of making sure sResources is set.
        metrics();
        int id = sResources.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform defines no status bar height, 24dp is used.
        return id > 0 ? sResources.getDimensionPixelSize(id) : dp2px(24);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no navigation bar height.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean checkDeviceHasNavigationBar() {
        metrics();
        int id = sResources.getIdentifier("config_showNavigationBar", "bool", "android");
        // False when the platform resource is absent.
        return id > 0 && sResources.getBoolean(id);
    }
}
