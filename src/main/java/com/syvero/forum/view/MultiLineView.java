/*
 * LinearLayout that always stacks its children vertically, whether it is built in code or
 * inflated.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical group of rows.
 */
public class MultiLineView extends LinearLayout {

    public MultiLineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
