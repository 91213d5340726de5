/*
 * Covers the top part of the view with half-transparent black that shrinks as loading advances.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading cover of a picture: the part not loaded yet (100 - current %) is shaded from the top.
 */
public class LoadProgressView extends View {

    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadProgressView(Context context) {
        super(context);
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent(long current) {
        mCurrent = (int) Math.max(0, Math.min(100, current));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(0x80000000);
        // The shaded height is the share not yet loaded: a view 200 px high at 25 gives 150 px,
        // and at 100 gives none.
        canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - mCurrent) / 100f, mPaint);
    }
}
