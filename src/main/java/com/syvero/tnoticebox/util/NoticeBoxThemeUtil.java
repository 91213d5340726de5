/*
 * Supplies skin-driven colors and drawables for title bars, buttons and tab icons, looked up by
 * string keys through ThemeUtil, ThemeConfigUtil and SkinResourcesManager. SkinResourcesManager
 * calls pass a resource id as the second argument next to each key. Plain icons are tinted with a
 * keyed color, and tab icons get a selected-state drawable. smartStatusBar picks a status bar
 * style from the brightness of the nav bar color.
 */
package com.syvero.tnoticebox.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.syvero.tnoticebox.R;
import com.syvero.tskin.utils.TSkinImmersedStatusBarUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.syvero.tutils.ui.ScreenUtil;

public class NoticeBoxThemeUtil {

    /**
     * Both gradient stops use the same color, so the fill is flat with 4dp corners. A new instance
     * is built on each call, so views never share mutable drawable state.
     */
    public static GradientDrawable getMainActiveColorDrawable() {
        int color = ThemeUtil.getColor("mainColor");
        float cornerRadius = ScreenUtil.dp2px(4.0F);
        int[] colors = {color, color};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(cornerRadius);
        gd.setBounds(0, 0, 0, 0);
        return gd;
    }

    /**
     * Same shape as the active drawable, filled with the button_unableColor key.
     */
    public static GradientDrawable getMainNormalColorDrawable() {
        int color = ThemeUtil.getColor("button_unableColor");
        float cornerRadius = ScreenUtil.dp2px(4.0F);
        int[] colors = {color, color};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setCornerRadius(cornerRadius);
        gd.setBounds(0, 0, 0, 0);
        return gd;
    }

    /**
     * 获取TitleBar返回按钮的图标
     *
     * @return drawable
     */
    public static Drawable getTitleBarBackIcon() {
        // Tints the common_back_new drawable with the navBar_backButtonTintColor key; the White
        // variant uses the white key instead.
        return ThemeUtil.getDrawableWithColor("common_back_new", "navBar_backButtonTintColor");
    }


    public static Drawable getTitleBarBackIconWhite() {
        return ThemeUtil.getDrawableWithColor("common_back_new",  "white");
    }
    /**
     * 获取TitleBar左侧按钮线条颜色
     *
     * @return 颜色
     */
    public static int getTitleBarDividerColor() {
        return ThemeUtil.getColor("navBar_backButtonTintColor");
    }

    /**
     * 获取TitleBar关闭按钮的图标
     *
     * @return drawable
     */
    public static Drawable getTitleBarCloseIcon() {
        return ThemeUtil.getDrawableWithColor("common_close", "title_bar_left_icon_color");
    }

    /**
     * 获取TitleBar添加按钮的图标
     *
     * @return drawable
     */
    public static Drawable getTitleBarActionIndicatorIcon() {
        return ThemeUtil.getDrawableWithColor("common_action_indicator", "title_bar_left_icon_color");
    }

    /**
     * 获取TitleBar更多按钮的图标
     *
     * @return drawable
     */
    public static Drawable getTitleBarMoreIcon() {
        return ThemeUtil.getDrawableWithColor("common_dot_more_white_vertical_new", "title_bar_right_icon_color");
    }


    /**
     * 获取TitleBar标题颜色
     *
     * @return 颜色
     */
    public static int getTitleTxtColor() {
        int color;
        try {
            // If the skin lookup throws, the c12 color resource is used instead; the other title
            // bar getters have no such guard, so their exceptions reach the caller.
            color = SkinResourcesManager.getInstance().getColor("navBar_centerTitleColor",R.color.navBar_centerTitleColor);
        } catch (Exception e) {
            color = TAppManager.getContext().getResources().getColor(R.color.c12);
        }
        return color;
    }

    /**
     * 获取TitleBar返回文字按钮颜色
     *
     * @return color
     */
    public static int getTitleBarBackTxtColor() {
        return SkinResourcesManager.getInstance().getColor("navBar_leftTitleColor",R.color.navBar_leftTitleColor);
    }


    public static int getTitleBarBackTxtColorWhite() {
        // Same key as getTitleBarBackTxtColor; only the resource id passed as the second argument
        // differs.
        return SkinResourcesManager.getInstance().getColor("navBar_leftTitleColor",R.color.white);
    }

    public static int getTitleBarLeftTxtColor() {
        return SkinResourcesManager.getInstance().getColor("navBar_leftTitleColor", R.color.navBar_leftTitleColor);
    }

    public static int getTitleBarLeftTxtColorWhite() {
        return SkinResourcesManager.getInstance().getColor("navBar_leftTitleColor", R.color.white);
    }

    /**
     * 获取TitleBar右侧文字颜色
     *
     * @return color
     */
    public static int getTitleBarRightTxtColor() {
        return SkinResourcesManager.getInstance().getColor("navBar_rightTitleColor",R.color.navBar_rightTitleColor);
    }

    public static int getTitleBarRightTxtColorWhite() {
        // Passes exactly the same arguments as getTitleBarRightTxtColor, so both return the same
        // color.
        return SkinResourcesManager.getInstance().getColor("navBar_rightTitleColor",R.color.navBar_rightTitleColor);
    }

    /**
     * 获取TitleBar右侧图标颜色
     *
     * @return color
     */
    public static int getTitleBarRightIconColor() {
        return SkinResourcesManager.getInstance().getColor("navBar_rightButtonTintColor",R.color.navBar_rightButtonTintColor);
    }


    /**
     * 根据背景颜色自动切换状态栏的颜色
     */
    public static void smartStatusBar(Activity activity) {
        // A nav bar background judged light by isLightColor goes to setDarkStatusBar; every other
        // color goes to setLightStatusBar.
        if (isLightColor(ThemeUtil.getColor("navBar_backgroundColor"))) {
            TSkinImmersedStatusBarUtil.setDarkStatusBar(activity);
        } else {
            TSkinImmersedStatusBarUtil.setLightStatusBar(activity);
        }
    }

    /**
     * 用主题色给drawable着色
     */
    public static Drawable getDrawableWithThemeColor(Drawable drawable) {
        return ThemeConfigUtil.getDrawableWithColor(drawable, ThemeConfigUtil.getThemeColor());
    }

    /**
     * 用key对应的颜色给drawable着色
     */
    public static Drawable getDrawableWithColor(Drawable drawable, String key) {
        return ThemeConfigUtil.getDrawableWithColor(drawable, ThemeConfigUtil.getColor(key));
    }

    /**
     * 设置当前item是否选中的状态
     */
    public static Drawable getDrawableSelector(Drawable tabIconSelect, Drawable tabIcon) {
        // The selected-state icon has the tab highlight color filter applied as its selected
        // effect.
        DrawableSelectorUtils.TouchColorChangedDrawable drawable = new DrawableSelectorUtils.TouchColorChangedDrawable();
        drawable.setSelectedEffect(getIconColorFilter(ThemeConfigUtil.getColor("tabbar_itemImageHightLightTintColor")));
        // A state list uses the first entry that matches, and the negated attribute in the second
        // entry matches only when the view is not selected, so each state picks exactly one icon.
        drawable.addState(new int[]{android.R.attr.state_selected}, tabIconSelect);
        drawable.addState(new int[]{-android.R.attr.state_selected}, tabIcon);
        return drawable;
    }

    public static PorterDuffColorFilter getIconColorFilter(int color) {
        // SRC_ATOP keeps the icon's alpha shape and paints the given color over its opaque pixels.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 通过判断rgb颜色值综合大小，说明颜色越亮，反之则暗
     *
     * @param hex rgb颜色
     */
    public static boolean isLightColor(int hex) {
        // The alpha byte is masked off. Example: 0xFFF0F0F0 gives r=g=b=240 and an average of 240,
        // so it counts as light. Yellow 0xFFFFFF00 averages 170, which is not above 170, and |r-b|
        // is 255, so it is not light. Only bright, near-grey colors pass.
        int r = (hex & 0xFF0000) >> 16;
        int g = (hex & 0x00FF00) >> 8;
        int b = (hex & 0x0000FF);
        int avg = (r + g + b) / 3;
        return avg > 170
                && Math.abs(r - g) < 30
                && Math.abs(r - b) < 30
                && Math.abs(g - b) < 30;
    }
}
