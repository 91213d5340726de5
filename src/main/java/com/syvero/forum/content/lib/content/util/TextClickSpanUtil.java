/*
 * A ClickableSpan that passes taps on its text to an optional OnTextSpanClickListener and draws
 * that text without an underline.
 */
package com.syvero.forum.content.lib.content.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syvero.forum.content.lib.content.detail.OnTextSpanClickListener;

/**
 * Clickable span without underline that reports its taps.
 */
public class TextClickSpanUtil extends ClickableSpan {

    private OnTextSpanClickListener mListener;

    public void setOnTextSpanClickListener(OnTextSpanClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.clickTextSpan();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because the superclass is not called, no link color is applied either, so the text keeps
        // the paint's current color.
        ds.setUnderlineText(false);
    }
}
