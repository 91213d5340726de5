/*
 * Gives fixed skin keys for common screen parts, namely title bar colours, back icon and tab text
 * colours, and forwards generic colour and tint calls to ThemeConfigUtil. getDrawableSelector
 * swaps between two different skin drawables rather than tinting one.
 */
package com.syvero.tutils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syvero.tutils.skin.SkinResourcesManager;

/**
 * Skin colours and drawables for common parts (title bar, tabs), on top of ThemeConfigUtil.
 */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    public static int getColor(String key) {
        return ThemeConfigUtil.getColor(key);
    }

    public static int getThemeColor() {
        return ThemeConfigUtil.getThemeColor();
    }

    public static Drawable getDrawableWithColor(String drawableName, String colorKey) {
        return ThemeConfigUtil.getDrawableWithColor(drawableName, colorKey);
    }

    public static Drawable getDrawableWithColor(Drawable drawable, String colorKey) {
        return ThemeConfigUtil.getDrawableWithColor(drawable, colorKey);
    }

    /**
     * The selected drawable while selected or pressed, the normal one otherwise.
     */
    public static Drawable getDrawableSelector(String selectedName, String normalName) {
        SkinResourcesManager skin = SkinResourcesManager.getInstance();
        StateListDrawable states = new StateListDrawable();
        Drawable selected = skin.getDrawable(selectedName);
        Drawable normal = skin.getDrawable(normalName);
        // The selected drawable serves both the selected and the pressed state, and comes before
        // the empty state set, since StateListDrawable uses the first entry that matches.
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
            states.addState(new int[]{android.R.attr.state_pressed}, selected);
        }
        if (normal != null) {
            states.addState(new int[]{}, normal);
        }
        return states;
    }

    public static ColorStateList getTabTextSelector() {
        // Tab titles take the highlight colour key when selected and the normal colour key
        // otherwise.
        return ThemeConfigUtil.getColorSelectedSelector("tabbar_itemTitleHightLightColor", "tabbar_itemTitleNormalColor");
    }

    public static int getTitleBgColor() {
        return getColor("navBar_backgroundColor");
    }

    public static int getTitleBarRightTxtColor() {
        return getColor("navBar_rightTitleColor");
    }

    public static Drawable getTitleBarBackIcon() {
        // The back arrow is the common_back_new skin drawable tinted with the navigation bar's
        // back button colour.
        return getDrawableWithColor("common_back_new", "navBar_backButtonTintColor");
    }
}
