/*
 * Builds a two-state drawable for a tab icon.
 */
package com.welreren.tuser.workbench.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Tab icon that shows one drawable when selected and another otherwise.
 */
public class DrawableSelectorUtils {

    public static StateListDrawable getDrawableSelector(Context context, Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first matching state set, and the empty set
        // matches every state, so it has to follow the selected entry.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
