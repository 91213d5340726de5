package com.welreren.toon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image clipped to a shape (circle, rounded rect); the toon widget under this package name.
 */
public class ShapeImageView extends com.syvero.toon.view.ShapeImageView {

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
