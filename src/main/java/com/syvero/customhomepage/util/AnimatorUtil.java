/*
 * Wraps a single view and animates its layout width over 250 ms. `isFinished` lets callers avoid
 * starting a new run while one is in progress.
 */
package com.syvero.customhomepage.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows (1) or hides (2) a side view by animating its width between 0 and the width it had
 * first; the listener is told when the animation starts and ends.
 */
public class AnimatorUtil {

    public interface AnimStatusListener {
        void onStart();

        void onFinished();
    }

    private final View view;
    /**
     * The width that "show" returns to. It is fixed on the first call, while -1 means not yet
     * captured.
     */
    private int fullWidth = -1;
    /**
     * Starts as true, becomes false when an animation starts, and becomes true again when it ends.
     */
    private boolean finished = true;

    public AnimatorUtil(Context context, View view) {
        this.view = view;
    }

    public boolean isFinished() {
        return finished;
    }

    public void animHeightToView(int type, final AnimStatusListener listener) {
        if (fullWidth < 0) {
            // Uses the measured width if the view has been laid out, and otherwise the width in
            // its layout params, which can be negative for match or wrap content.
            fullWidth = view.getWidth() > 0 ? view.getWidth() : view.getLayoutParams().width;
        }
        // Starts from the explicit layout width, or from the measured width when the params hold a
        // negative constant. Example: a view 300 px wide with match_parent that is hidden animates
        // from 300 to 0. Shown again later, it animates from 0 back to 300.
        int from = view.getLayoutParams().width < 0 ? view.getWidth() : view.getLayoutParams().width;
        // Type 1 shows the view, and any other type goes to width 0. A negative captured width is
        // treated as 0.
        int to = type == 1 ? Math.max(fullWidth, 0) : 0;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Writes an explicit pixel width into the params on each frame. After the first
                // run, the params no longer hold match or wrap content.
                lp.width = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                finished = false;
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finished = true;
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        animator.start();
    }
}
