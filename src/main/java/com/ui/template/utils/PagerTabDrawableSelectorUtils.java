/*
 * Builds a two-state tab icon that shows the selected drawable while the tab is selected and the
 * normal drawable otherwise.
 */
package com.ui.template.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Tab icon that shows one drawable while selected and another otherwise.
 */
public class PagerTabDrawableSelectorUtils {
    public static Drawable getDrawableSelector(Context context, Drawable selected, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        if (selected != null) {
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // The empty state set matches every state, so it has to be added after the selected
            // entry.
            states.addState(new int[]{}, normal);
        }
        return states;
    }
}
