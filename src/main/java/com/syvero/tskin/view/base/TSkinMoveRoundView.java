/*
 * ImageView showing a fixed loading drawable that spins while started: a Runnable that reposts
 * itself advances the angle every 40 ms, and onDraw rotates the canvas about the view's centre
 * before the image is drawn. start posts the Runnable, stop removes it, and detaching from the
 * window calls stop.
 */
package com.syvero.tskin.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.tskin.R;

public class TSkinMoveRoundView extends ImageView {
    private float degree = 0;
    private int time_step = 40;

    public TSkinMoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.common_bg_loading);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // At 12 degrees per tick the angle runs 12, 24, … 360, then 372 wraps to 0, so one
            // turn takes 31 ticks, about 1.24 seconds.
            degree += 12f;
            if (degree > 360) {
                degree = 0;
            }
            postInvalidate();
            postDelayed(this, time_step);
        }
    };

    public void start() {
        // Each call starts another chain; stop clears them all because every post uses the same
        // Runnable object.
        post(refreshRunnable);
    }

    public void stop() {
        removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation to this draw only.
        canvas.save();
        canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
