/*
 * Draws a ring of twelve round-capped white spokes around the view's centre and animates it by
 * redrawing every 80 ms while visible, each frame shifting which spoke is brightest.
 */
package com.syvero.toongine.nativeapi.common.page.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Spinner of twelve fading spokes, turning while visible. */
public class IOSLoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStrokeWidth(r / 6);
        for (int i = 0; i < SPOKES; i++) {
            // Alpha steps from 255*1/12 = 21 up to 255*12/12 = 255 around the ring; with step 0,
            // spoke 0 is faintest and spoke 11 brightest, and each frame's step moves that
            // gradient by one spoke.
            paint.setAlpha(255 * ((i + step) % SPOKES + 1) / SPOKES);
            canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - r * 0.5f, cx, cy - r * 0.9f, paint);
            canvas.restore();
        }
        if (getVisibility() == VISIBLE) {
            step = (step + 1) % SPOKES;
            postInvalidateDelayed(80);
        }
    }
}
