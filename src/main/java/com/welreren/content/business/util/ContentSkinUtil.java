/*
 * Forwards theme lookups for colors and tinted or state-selector drawables to ThemeConfigUtil, and
 * the title bar text color to ThemeUtil, so callers depend on one class.
 */
package com.welreren.content.business.util;

import android.graphics.drawable.Drawable;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThemeUtil;

/**
 * 主题管理工具
 */
public class ContentSkinUtil {

    public static int getThemeColor() {
        return ThemeConfigUtil.getThemeColor();
    }

    public static Drawable getDrawableSelector(String resourceName, String pressed, String normal) {
        return ThemeConfigUtil.getDrawableSelector(resourceName, pressed, normal);
    }

    public static Drawable getDrawableWithColor(String resourceName, String colorKey) {
        return ThemeConfigUtil.getDrawableWithColor(resourceName, colorKey);
    }

    public static int getColor(String resourceName) {
        return ThemeConfigUtil.getColor(resourceName);
    }

    public static int getTitleBarRightTxtColor() {
        return ThemeUtil.getTitleBarRightTxtColor();
    }

    /**
     * Two overloads tint an existing drawable: this one takes a color key that the theme resolves,
     * the next one takes a ready color int.
     */
    public static Drawable getDrawableWithColor(Drawable drawable, String colorKey) {
        return ThemeConfigUtil.getDrawableWithColor(drawable, colorKey);
    }

    public static Drawable getDrawableWithColor(Drawable drawable, int color) {
        return ThemeConfigUtil.getDrawableWithColor(drawable, color);
    }

}
