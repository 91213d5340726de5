/*
 * Thin lookups of a colour, a dimension and a string by resource id, through the context's
 * Resources.
 */
package com.welreren.content.business.util;

import android.content.Context;

/**
 * Resource lookups.
 */
public class ResourcesUtils {

    public static int getColor(Context context, int colorId) {
        // Resources.getColor(int) resolves the colour without a theme and returns it as an ARGB
        // int.
        return context.getResources().getColor(colorId);
    }

    public static float getDimen(Context context, int dimenId) {
        // getDimension returns the size already converted to pixels, as a float.
        return context.getResources().getDimension(dimenId);
    }

    public static String getString(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }
}
