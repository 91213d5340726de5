package com.syvero.tnoticebox.util;

import android.graphics.ColorFilter;
import android.graphics.drawable.StateListDrawable;

/**
 * State drawables for the notice-box tab icon.
 */
public class DrawableSelectorUtils {

    /**
     * A state list that draws through a colour filter while selected or pressed.
     */
    public static class TouchColorChangedDrawable extends StateListDrawable {
        private ColorFilter mSelectedEffect;

        public void setSelectedEffect(ColorFilter colorFilter) {
            mSelectedEffect = colorFilter;
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean active = false;
            for (int state : states) {
                if (state == android.R.attr.state_selected || state == android.R.attr.state_pressed) {
                    active = true;
                    break;
                }
            }
            setColorFilter(active ? mSelectedEffect : null);
            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
