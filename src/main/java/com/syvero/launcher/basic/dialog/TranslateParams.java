package com.syvero.launcher.basic.dialog;

import android.view.View;

/**
 * Settings of a translation animation of one view.
 */
public class TranslateParams {
    private View view;
    private float startX = 0f;
    private float endX = 360f;
    private float startY = 0f;
    private float endY = 360f;
    private int duration = 1000;
    private android.animation.Animator.AnimatorListener translateAnimationListener;

    public TranslateParams() {
    }

    public TranslateParams(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public android.animation.Animator.AnimatorListener getTranslateAnimationListener() {
        return translateAnimationListener;
    }

    public void setTranslateAnimationListener(android.animation.Animator.AnimatorListener translateAnimationListener) {
        this.translateAnimationListener = translateAnimationListener;
    }
}
