package com.syvero.customhomepage.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView measured at the full height of its rows (for use inside scrolling pages); it is
 * {@link com.syvero.preSetting.base.NoScrollGridView}.
 */
public class NoScrollGridView extends com.syvero.preSetting.base.NoScrollGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
