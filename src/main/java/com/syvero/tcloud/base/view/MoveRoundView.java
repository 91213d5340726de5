/*
 * An image view that draws its loading drawable rotated about its center; once started, a runnable
 * that reposts itself advances the angle and redraws until stop is called or the view is detached.
 */
package com.syvero.tcloud.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.tcloud.R;

/**
 * 自定义一个加载中的view
 */
public class MoveRoundView extends ImageView {

    private float degree = 0;//定义整个view的旋转角度
    private int time_step = 40;//定义刷新间隔（毫秒）
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Each 40 ms tick adds 12 degrees; after 360 comes 372, which resets to 0, so a full
            // turn spans 31 ticks, about 1.24 s.
            degree += 12;
            if (degree > 360)
                degree = 0;
            postInvalidate();
            // Reposting keeps the loop alive until stop removes the callback.
            postDelayed(this, time_step);
        }

    };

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
        // Removes the pending runnable so it stops reposting once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // The pivot is the view's center, computed with integer division.
        canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
