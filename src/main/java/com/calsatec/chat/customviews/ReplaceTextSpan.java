/*
 * Draws a range of text as a chip. getSize reserves the horizontal space, and draw paints a
 * rounded rectangle with the label and records that rectangle. Touch handling elsewhere can test a
 * point against getRectF and then call onClick, which hands the span key and label to the
 * listener.
 */
package com.calsatec.chat.customviews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * Address chip: the text drawn on a rounded background; knows where it was drawn so a tap on
 * it can be told apart (onClick).
 */
public class ReplaceTextSpan extends ReplacementSpan {

    public interface onTextSpanClickListener {
        void onTextSpanClick(View view, String spanKey, String spanText);
    }

    private final int mBgColor;
    private final int mTextColor;
    private final String mText;
    private final float mTextSize;
    private final onTextSpanClickListener mListener;
    private String mSpanKey;
    /**
     * Null until the first draw; each draw replaces it with the chip bounds in the coordinates
     * passed to draw.
     */
    private RectF mRectF;

    public ReplaceTextSpan(int bgColor, int textColor, String text, float textSize, onTextSpanClickListener listener) {
        mBgColor = bgColor;
        mTextColor = textColor;
        mText = text == null ? "" : text;
        mTextSize = textSize;
        mListener = listener;
    }

    public void setSpanKey(String spanKey) {
        mSpanKey = spanKey;
    }

    public String getSpanKey() {
        return mSpanKey;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public void onClick(View view) {
        if (mListener != null) {
            mListener.onTextSpanClick(view, mSpanKey, mText);
        }
    }

    private float padding() {
        return mTextSize / 3;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = new Paint(paint);
        p.setTextSize(mTextSize);
        // Reserves the text width plus three paddings, one more than draw fills, which leaves a
        // gap after the chip. With text size 30 the padding is 10, so 100 px of text takes 130 px
        // and the chip is 120 px.
        return (int) (p.measureText(mText) + padding() * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(mTextSize);
        float width = p.measureText(mText) + padding() * 2;
        // The chip is inset 2 px from the line's top and bottom, and its corner radius is half the
        // text size.
        mRectF = new RectF(x, top + 2, x + width, bottom - 2);
        p.setColor(mBgColor);
        canvas.drawRoundRect(mRectF, mTextSize / 2, mTextSize / 2, p);
        p.setColor(mTextColor);
        canvas.drawText(mText, x + padding(), y, p);
    }
}
