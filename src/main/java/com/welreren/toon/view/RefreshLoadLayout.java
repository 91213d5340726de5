package com.welreren.toon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh / load-more container; the toon widget under this package name.
 */
public class RefreshLoadLayout extends com.syvero.toon.view.RefreshLoadLayout {

    public RefreshLoadLayout(Context context) {
        super(context);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
