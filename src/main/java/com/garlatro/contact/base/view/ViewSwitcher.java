package com.garlatro.contact.base.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The "cancel" button next to the search field: it slides in when search opens and out when it
 * closes; the listener hears when the slide ends.
 */
public class ViewSwitcher extends FrameLayout {

    private static final long DURATION = 200;

    public ViewSwitcher(Context context) {
        super(context);
    }

    public ViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showCancel(boolean show) {
        showCancel(show, null);
    }

    public void showCancel(boolean show, Animator.AnimatorListener listener) {
        animate().cancel();
        if (show) {
            setVisibility(VISIBLE);
            setTranslationX(getWidth());
            animate().translationX(0).setDuration(DURATION).setListener(listener).start();
        } else {
            animate().translationX(getWidth()).setDuration(DURATION).setListener(listener).start();
        }
    }
}
