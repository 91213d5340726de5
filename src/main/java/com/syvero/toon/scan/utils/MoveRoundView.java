/*
 * Spins its fixed image by redrawing it rotated about its centre. A runnable advances the angle 12
 * degrees every 40 ms and re-posts itself; start queues it, and stop or detaching removes it.
 */
package com.syvero.toon.scan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvero.toon.scan.R;

/**
 * 角度控件
 */
public class MoveRoundView extends ImageView {

    private float degree = 0;
    private int time_step = 40;//时间步长，以毫秒为单位

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {

            degree = degree + 12;
            // Angles run 0, 12, … 360, and the next step, 372, wraps to 0, so one turn takes 31
            // frames, about 1240 ms.
            if (degree > 360) {
                degree = 0;
            }
            MoveRoundView.this.postInvalidate();
            //实现长时间循环
            MoveRoundView.this.postDelayed(this, time_step);
        }
    };

    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.common_bg_loading);
    }

    /**
     * 开始转动
     */
    public void start() {
        this.post(refreshRunnable);
    }

    /**
     * 停止转动
     */
    public void stop() {
        // Removing the pending step ends the self-reposting loop.
        this.removeCallbacks(refreshRunnable);
    }

    /**
     * 退出转动
     */
    @Override
    protected void onDetachedFromWindow() {
        stop();

        super.onDetachedFromWindow();
    }

    /**
     * 持续转动画面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }

}
