package com.garlatro.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: three dots, one of which is highlighted in turn until stop() is called.
 */
public class MoveRoundView extends View {

    private static final int DOTS = 3;
    private static final long STEP_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mActive;
    private boolean mRunning = true;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mActive = (mActive + 1) % DOTS;
                invalidate();
                postDelayed(this, STEP_MS);
            }
        }
    };

    public MoveRoundView(Context context) {
        this(context, null);
    }

    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mStep);
            postDelayed(mStep, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight() / 2f, getWidth() / (DOTS * 3f));
        float gap = getWidth() / (float) DOTS;
        for (int i = 0; i < DOTS; i++) {
            mPaint.setColor(i == mActive ? Color.parseColor("#3A98FF") : Color.parseColor("#C5C5C5"));
            canvas.drawCircle(gap * i + gap / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
