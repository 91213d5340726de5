/*
 * Draws a blue progress arc over a light grey ring. setCurrent shows a clamped value from 0 to
 * 100, starting at twelve o'clock. autoProgress instead spins a quarter arc until setCurrent is
 * called again.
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
 * Progress ring of a file transfer (0-100). autoProgress spins it while no progress is known.
 */
public class FileProgressView extends View {

    private int mCurrent;
    private boolean mAuto;
    private float mAutoAngle;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public FileProgressView(Context context) {
        super(context);
    }

    public FileProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(long current) {
        mAuto = false;
        // The value is clamped before the cast, so large long values cannot overflow int:
        // 5000000000 becomes 100.
        mCurrent = (int) Math.max(0, Math.min(100, current));
        invalidate();
    }

    public void autoProgress() {
        mAuto = true;
        invalidate();
    }

    public int getCurrent() {
        return mCurrent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2, getWidth() / 10f);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(0xFF2A8BFF);
        if (mAuto) {
            canvas.drawArc(mRect, mAutoAngle, 90, false, mPaint);
            // Each frame moves the arc 10 degrees and asks for another frame 50 ms later. A full
            // turn takes 36 frames, about 1.8 s, for as long as the view keeps drawing.
            mAutoAngle = (mAutoAngle + 10) % 360;
            postInvalidateDelayed(50);
        } else {
            // Starts at the top; 50 gives a half-circle sweep.
            canvas.drawArc(mRect, -90, 360f * mCurrent / 100, false, mPaint);
        }
    }
}
