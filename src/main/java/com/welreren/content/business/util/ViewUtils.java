/*
 * Fills a Rect with a view's bounds in screen coordinates.
 */
package com.welreren.content.business.util;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry.
 */
public class ViewUtils {

    /** The view's bounds on the screen. */
    public static void getLocationOnScreen(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The top-left corner comes from getLocationOnScreen, and the bottom-right adds the view's
        // size: a view at (10, 20) that is 100 by 50 gives the rect 10, 20, 110, 70.
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
