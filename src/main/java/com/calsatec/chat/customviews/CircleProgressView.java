/*
 * Draws progress from 0 to 100 as a white arc over a faint full ring, starting at twelve o'clock
 * and running clockwise. With auto-finish on, reaching 100 hides the view; lower values set later
 * do not show it again.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress (0-100) drawn as an arc; with auto-finish it hides itself at 100.
 */
public class CircleProgressView extends View {

    private int mProgress;
    private boolean mAutoFinish;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntDegree(int progress) {
        // Clamps the value: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        if (mAutoFinish && mProgress >= 100) {
            setVisibility(GONE);
        }
        invalidate();
    }

    public void setAutoFinish(boolean autoFinish) {
        mAutoFinish = autoFinish;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with width and is at least 2 px; a view 48 px wide gives 4 px. The
        // oval is inset by the stroke so it stays inside the view.
        float stroke = Math.max(2, getWidth() / 12f);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x66FFFFFF);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(Color.WHITE);
        // -90 degrees is the top. A value of 25 gives a 90 degree sweep.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mPaint);
    }
}
