/*
 * A DrawerLayout with no behaviour of its own: the three constructors pass their arguments
 * straight to the matching DrawerLayout constructors, so it can be built in code or inflated from
 * XML with or without a style.
 */
package com.calsatec.notification.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Drawer layout of the session screen (the account/inbox drawer).
 */
public class XDrawerLayout extends DrawerLayout {

    public XDrawerLayout(Context context) {
        super(context);
    }

    public XDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
