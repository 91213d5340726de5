/*
 * A LinearLayout subclass whose three constructors only pass their arguments to the matching
 * LinearLayout constructors, so it adds no behavior, state or children of its own beyond a plain
 * LinearLayout.
 */
package com.welreren.content.business.widget.text;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CollapsibleContentTextView extends LinearLayout {
    public CollapsibleContentTextView(Context context) {
        super(context);
    }

    public CollapsibleContentTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleContentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
