/*
 * Static accessors for the current theme's colors: each method forwards a fixed key string to
 * ThemeConfigUtil.getColor, or calls getThemeColor, and returns the int it gives. Nothing is
 * cached here, so every call goes back to ThemeConfigUtil.
 */
package com.syvero.tebackup.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.syvero.tutils.ThemeConfigUtil;

public class SkinUtils {
    /**
     * 主题色
     */
    public static int getThemeColor() {
        // Same source as getMainColor; both return ThemeConfigUtil.getThemeColor().
        return ThemeConfigUtil.getThemeColor();
    }

    /**
     * 文字按钮颜色
     */
    public static int getTxtButtonColor() {
        // Keys are matched as exact strings, with mixed case and underscores, so a changed
        // spelling here reads a different or absent theme entry.
        return ThemeConfigUtil.getColor("txt_button_Color");
    }

    /**
     * 导航栏背景颜色
     */
    public static int getNavBarBgColor() {
        return ThemeConfigUtil.getColor("navBar_backgroundColor");
    }

    /**
     * 辅助背景色
     */
    public static int getBackgroundColor() {
        return ThemeConfigUtil.getColor("backgroundColor");
    }

    /**
     * 列表+搜索框背景色
     */
    public static int getListBackgroundColor() {
        return ThemeConfigUtil.getColor("list_background_color");
    }

    /**
     * 主题色
     */
    public static int getMainColor() {
        return ThemeConfigUtil.getThemeColor();
    }

    /**
     * 辅助色
     */
    public static int getBackgroundDark() {
        return ThemeConfigUtil.getColor("backgroundColor_dark");
    }

    /**
     * 分割线颜色
     */
    public static int getSeparatorColor() {
        return ThemeConfigUtil.getColor("separator_color");
    }

    /**
     * 光标颜色
     */
    public static int getCursorColor() {
        return ThemeConfigUtil.getColor("com_cursorColor");
    }

    /**
     * 总标黑
     */
    public static int getTxtMainColor1() {
        // The three main text colors use keys text_main_color, text_main_color2 and
        // text_main_color3; the first has no numeric suffix, unlike the method name.
        return ThemeConfigUtil.getColor("text_main_color");
    }

    /**
     * 副标黑
     */
    public static int getTxtMainColor2() {
        return ThemeConfigUtil.getColor("text_main_color2");
    }

    /**
     * 输入框文字颜色
     */
    public static int getTxtMainColor3() {
        return ThemeConfigUtil.getColor("text_main_color3");
    }

    /**
     * 输入框图标颜色
     */
    public static int getInputIconColor() {
        return ThemeConfigUtil.getColor("input_icon_color");
    }

    /**
     * 副标题颜色
     */
    public static int getTxtSubtitleColor() {
        return ThemeConfigUtil.getColor("text_subtitle_color");
    }

    /**
     * 输入框提示颜色
     */
    public static int getTxtPlaceHolderColor() {
        return ThemeConfigUtil.getColor("text_placeholder_color");
    }

    /**
     * 按钮文字
     */
    public static int getButtonTextColor() {
        return ThemeConfigUtil.getColor("button_TextColor");
    }

    /**
     * 按钮文字不可点
     */
    public static int getButtonTextDisableColor() {
        return ThemeConfigUtil.getColor("button_text_DisableColor");
    }

    /**
     * 按钮背景色
     */
    public static int getButtonMainColor() {
        // Enabled and disabled button colors are separate theme keys; the caller picks between
        // them by button state.
        return ThemeConfigUtil.getColor("button_MainColor");
    }

    /**
     * 按钮背景色不可点
     */
    public static int getButtonDisableColor() {
        return ThemeConfigUtil.getColor("button_DisableColor");
    }

    public static Drawable getDrawableWithColor(Context context, @DrawableRes int drawableInt, String skinKey) {
        // Loads the drawable resource through the context and passes it with skinKey to
        // ThemeConfigUtil.getDrawableWithColor, returning what that produces. Context must be
        // non-null, since getResources is called on it directly.
        return ThemeConfigUtil.getDrawableWithColor(context.getResources().getDrawable(drawableInt), skinKey);
    }


}
