package com.welreren.toon.common.utils;

/**
 * Screen sizes of the toon screens (design widths scaled to the screen).
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        return com.syvero.tutils.ui.ScreenUtil.dp2px(dp);
    }

    public static int getViewWidth(int width) {
        return com.syvero.tutils.ui.ScreenUtil.getViewWidth(width);
    }
}
