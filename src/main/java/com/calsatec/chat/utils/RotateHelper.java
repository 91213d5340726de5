package com.calsatec.chat.utils;

import android.animation.ValueAnimator;

/**
 * Turns an arrow by 180 degrees: the listener gets the animated angle.
 */
public class RotateHelper {

    private final ValueAnimator animator;

    public RotateHelper(ValueAnimator.AnimatorUpdateListener listener) {
        animator = ValueAnimator.ofFloat(0, 180);
        animator.setDuration(100);
        animator.addUpdateListener(listener);
    }

    /** true turns to 180 (or back mid-way when running); false turns back to 0. */
    public void rotate(boolean expand) {
        if (expand) {
            if (animator.isRunning()) {
                animator.reverse();
            } else {
                animator.start();
            }
        } else {
            animator.reverse();
        }
    }
}
