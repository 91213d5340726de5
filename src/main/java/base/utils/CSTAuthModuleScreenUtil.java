/*
 * Copies the display's width and height in pixels and its density into static fields when init is
 * called, so later code can read them without a Context; until init runs all three stay 0.
 */
package base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the real-name audit module's dialogs.
 */
public class CSTAuthModuleScreenUtil {
    public static int widthPixels;
    public static int heightPixels;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        density = metrics.density;
    }
}
