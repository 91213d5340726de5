/*
 * Spins the image around its own center at constant speed, one full turn every 800 ms, repeating
 * without end once applyAnimation is called.
 */
package com.welreren.doorguard.added;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading image of the empty page that spins while data loads.
 */
public class DgLoadingPageView extends ImageView {

    public DgLoadingPageView(Context context) {
        super(context);
    }

    public DgLoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyAnimation() {
        // Pivots at half the view's width and height, so the image turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }
}
