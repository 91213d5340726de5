/*
 * Spins the image in place by starting a rotate animation on it.
 */
package com.calsatec.common.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator of the empty view: turns while applyAnimation is in force.
 */
public class LoadingPageView extends ImageView {

    public LoadingPageView(Context context) {
        super(context);
    }

    public LoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyAnimation() {
        // The pivot sits at half the view's width and height, so the image turns about its centre.
        // It makes one full turn per second at constant speed and repeats without end; calling
        // again replaces the running animation.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }
}
