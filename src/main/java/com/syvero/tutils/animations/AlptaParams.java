/*
 * Holds the settings of a fade on one view: the view, start and end alpha, duration and an
 * optional listener. Defaults fade from fully transparent (0) to opaque (1) with a duration of
 * 1000 and no listener.
 */
package com.syvero.tutils.animations;

import android.view.View;

/**
 * Settings of an alpha (fade) animation of one view.
 */
public class AlptaParams {
    private View view;
    private float startAlpha = 0f;
    private float endAlpha = 1f;
    private int duration = 1000;
    /**
     * Optional; stays null unless set, so code running the animation must allow for no listener.
     */
    private android.animation.Animator.AnimatorListener alphaAnimationListener;

    public AlptaParams() {
    }

    /**
     * Sets only the view; alpha range and duration keep their defaults.
     */
    public AlptaParams(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    public float getEndAlpha() {
        return endAlpha;
    }

    public void setEndAlpha(float endAlpha) {
        this.endAlpha = endAlpha;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public android.animation.Animator.AnimatorListener getAlphaAnimationListener() {
        return alphaAnimationListener;
    }

    public void setAlphaAnimationListener(android.animation.Animator.AnimatorListener alphaAnimationListener) {
        this.alphaAnimationListener = alphaAnimationListener;
    }
}
