package com.syvero.launcher.basic.dialog;

import android.view.View;

/**
 * Settings of a rotation animation of one view.
 */
public class RotationParams {
    private View view;
    private float startDegrees = 0f;
    private float endDegrees = 360f;
    private int duration = 1000;
    private int repeatCount = 0;
    private android.animation.Animator.AnimatorListener rotationAnimationListener;

    public RotationParams() {
    }

    public RotationParams(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public float getStartDegrees() {
        return startDegrees;
    }

    public void setStartDegrees(float startDegrees) {
        this.startDegrees = startDegrees;
    }

    public float getEndDegrees() {
        return endDegrees;
    }

    public void setEndDegrees(float endDegrees) {
        this.endDegrees = endDegrees;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public android.animation.Animator.AnimatorListener getRotationAnimationListener() {
        return rotationAnimationListener;
    }

    public void setRotationAnimationListener(android.animation.Animator.AnimatorListener rotationAnimationListener) {
        this.rotationAnimationListener = rotationAnimationListener;
    }
}
