package com.syvero.toongine.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Screen size of the H5 container, read when its activity starts. */
public class ScreenUtil {
    public static int widthPixels;
    public static int heightPixels;
    public static float density;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
    }
}
