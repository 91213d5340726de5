/*
 * Draws a pulsing ripple by painting one background drawable three times, each scaled about the
 * centre by a shared animation value that runs from 0 to 1 every 750 ms. The level is the on/off
 * switch: draw starts the looping animator while the level is above zero, and a change to level
 * zero cancels it. Each animation tick goes through setAnimateValue, which invalidates the
 * drawable so draw runs again.
 */
package com.syvero.doorguard.user.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

import com.syvero.doorguard.R;

public class DgUnlockDrawable extends Drawable {
    private Drawable bgDrawable;
    private ValueAnimator animator;
    private float value;

    public DgUnlockDrawable(Context context) {
        bgDrawable = context.getResources().getDrawable(R.drawable.dg_unlock_bg);

        // The property name binds to setAnimateValue by reflection, so the setter must keep that
        // name.
        animator = ObjectAnimator.ofFloat(this, "animateValue", 0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(750);
    }

    public void setAnimateValue(float value) {
        this.value = value;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float px = getBounds().width() / 2f;
        float py = getBounds().height() / 2f;

        {
            // The outer ring grows from 0.9 to 1.0 and fades out, the middle ring grows from 0.75
            // to 0.9 at a fixed alpha, and the inner ring grows from 0.55 to 0.75 and fades in.
            // Each ring ends at the next ring's start size, so the loop looks continuous. At value
            // 0.5 the outer ring has scale 0.95 and alpha 26, and the inner ring has scale 0.65
            // and alpha 23.
            float scale = 0.9f + 0.1f * value;
            int alpha = (int) (30 * (1 - Math.pow(value, 3)));
            draw(canvas, scale, alpha, px, py);
        }
        {
            float scale = 0.75f + 0.15f * value;
            int alpha = 30;
            draw(canvas, scale, alpha, px, py);
        }

        {
            float scale = 0.55f + 0.2f * value;
            int alpha = (int) (30 * (Math.pow(value, 1f / 3)));
            draw(canvas, scale, alpha, px, py);
        }
        if (!animator.isStarted() && 0 < getLevel()) {
            animator.start();
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        boolean ret = 0 < level;
        if (!ret) {
            if (animator.isStarted()) {
                animator.cancel();
            }
        }
        return ret;
    }

    private void draw(Canvas canvas, float scale, int alpha, float px, float py) {
        canvas.save();
        canvas.scale(scale, scale, px, py);
        bgDrawable.setAlpha(alpha);
        bgDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Keeps the inner drawable filling the same rectangle, so the scaling pivot falls on its
        // centre.
        bgDrawable.setBounds(left, top, right, bottom);
    }
}
