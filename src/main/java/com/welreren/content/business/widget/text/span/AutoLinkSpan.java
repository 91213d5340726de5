/*
 * A ClickableSpan tied to one AutoLinkItem. It draws its text in a settable color (black by
 * default) without an underline, and forwards clicks with that item to an optional listener.
 */
package com.welreren.content.business.widget.text.span;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welreren.content.business.widget.text.AutoLinkItem;
import com.welreren.content.business.widget.text.listener.AutoLinkListener;

public class AutoLinkSpan extends ClickableSpan {
    private final AutoLinkItem item;
    private int textColor = Color.BLACK;
    private AutoLinkListener listener;

    public AutoLinkSpan(AutoLinkItem item) {
        this.item = item;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This replaces ClickableSpan's default link look, which would otherwise underline the
        // text and use the link color.
        ds.setUnderlineText(false);
        ds.setColor(textColor);
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onClick(widget, item);
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setClickListener(AutoLinkListener listener) {
        this.listener = listener;
    }
}
