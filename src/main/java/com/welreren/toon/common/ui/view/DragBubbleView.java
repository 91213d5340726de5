/*
 * A view subclass that adds no behaviour. Each of its three constructors passes its arguments
 * straight to the parent view class, so layouts can use it under this package name.
 */
package com.welreren.toon.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Red-dot counter of a tab.
 */
public class DragBubbleView extends com.syvero.toon.view.DragBubbleView {

    public DragBubbleView(Context context) {
        super(context);
    }

    public DragBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
