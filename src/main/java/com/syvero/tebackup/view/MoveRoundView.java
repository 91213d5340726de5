/*
 * Rotates its loading drawable by itself: a posted runnable adds 12 degrees every 40 ms and asks
 * for a redraw, and onDraw rotates the canvas about the view's centre before the image draws.
 * start and stop add and remove that runnable, and detaching from the window stops it.
 */
package com.syvero.tebackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.tebackup.R;

public class MoveRoundView extends ImageView {

    private float degree = 0;
    private int time_step = 40;


    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.common_bg_loading);
    }


    public void start() {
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
        canvas.save();
        canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            degree += 12;
            if (degree > 360) {
                // From 360 the next step gives 372, which wraps to 0, so the angle cycles 0, 12,
                // ... 360.
                degree = 0;
            }
            postInvalidate();
            postDelayed(refreshRunnable, time_step);
        }
    };

}
