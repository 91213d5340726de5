package com.syvero.doorguard.added;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.syvero.doorguard.R;

/**
 * Description :加载中旋转效果
 */
public class DgMoveRoundView extends AppCompatImageView {

    private float degree = 0;
    private int time_step = 40;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 12 degrees every 40 ms gives 30 frames per turn, about 1.2 s per revolution. Wraps
            // to 0 once past 360.
            degree += 12;
            if (degree > 360) {
                degree = 0;
            }
            postInvalidate();
            postDelayed(this, time_step);
        }
    };

    public DgMoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.common_bg_loading);
    }

    public void start() {
        // Each call posts another self-repeating chain; stop() removes all of them.
        post(refreshRunnable);
    }

    public void stop() {
        removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it does not keep running after the view leaves the
        // window.
        stop();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Rotates about the view centre before the image draws.
        canvas.rotate(degree, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
