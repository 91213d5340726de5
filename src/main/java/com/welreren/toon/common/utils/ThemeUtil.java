/*
 * Reads colours of the current skin by key through ThemeConfigUtil: the title-bar background, and
 * a tab text selector built from the selected and normal tab title colours.
 */
package com.welreren.toon.common.utils;

import android.content.res.ColorStateList;

import com.syvero.tutils.ThemeConfigUtil;

/**
 * Title and tab colours of the current skin.
 */
public class ThemeUtil {

    public static int getTitleBgColor() {
        return ThemeConfigUtil.getColor("navBar_backgroundColor");
    }

    public static ColorStateList getTabTextSelector() {
        int selected = ThemeConfigUtil.getColor("tabbar_itemTitleSelectedColor");
        int normal = ThemeConfigUtil.getColor("tabbar_itemTitleNormalColor");
        // The empty state set matches any view, so it must stay last; placed first, it would win
        // over state_selected and selected tabs would show the normal colour.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }
}
