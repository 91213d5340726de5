/*
 * A thin subclass of the library ripple view that adds nothing. Its three constructors forward to
 * the parent for the code, XML and style-attribute inflation paths.
 */
package com.welreren.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Button area of the no-data page.
 */
public class RippleView extends com.calsatec.common.view.RippleView {

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
