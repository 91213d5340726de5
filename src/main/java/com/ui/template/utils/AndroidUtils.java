package com.ui.template.utils;

import android.content.res.ColorStateList;

/**
 * View helpers of the tab host.
 */
public class AndroidUtils {
    /**
     * Text colours of a tab: selected (or pressed) and normal.
     */
    public static ColorStateList customStatesColor(int normal, int selected) {
        int[][] states = {
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                {}
        };
        return new ColorStateList(states, new int[]{selected, selected, normal});
    }
}
