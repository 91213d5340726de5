/*
 * A thin subclass of the library loading page view. Both constructors only forward to the parent,
 * so code and XML layouts can refer to it here.
 */
package com.welreren.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rotating loading image of the empty page.
 */
public class LoadingPageView extends com.calsatec.common.view.loading.LoadingPageView {

    public LoadingPageView(Context context) {
        super(context);
    }

    public LoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
