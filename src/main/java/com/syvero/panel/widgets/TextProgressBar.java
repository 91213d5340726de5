/*
 * Draws the standard horizontal bar, then centres a label on it. The label is the text given by
 * setText, or the percentage of progress to max when no text is set.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal progress bar that writes its percentage (or a set text) in its middle. */
public class TextProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes this constructor build a bar rather than a
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer percentage: progress 37 of max 50 gives 74%, and a max of 0 shows 0%.
        // setText(null) returns to the percentage.
        String text = mText != null ? mText : (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
