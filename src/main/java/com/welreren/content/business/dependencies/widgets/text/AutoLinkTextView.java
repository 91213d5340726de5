/*
 * Turns plain text into a Spannable with coloured, tappable link spans, one link kind at a time,
 * and sends taps to a single listener with the link's kind and original text. Modes and colours
 * are set first; setAutoLinkText then applies them, so later changes affect only text set
 * afterwards.
 */
package com.welreren.content.business.dependencies.widgets.text;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welreren.content.business.widget.text.AutoLinkItem;
import com.welreren.content.business.widget.text.AutoLinkMode;
import com.welreren.content.business.widget.text.core.ContentTextUtils;
import com.welreren.content.business.widget.text.listener.AutoLinkListener;
import com.welreren.content.business.widget.text.span.AutoLinkSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView whose URLs, phone numbers and e-mail addresses (the modes added) are coloured and
 * tappable; a tap goes to the AutoLinkOnClickListener.
 */
public class AutoLinkTextView extends TextView {
    /**
     * Modes in the order added, which is also the parsing order that decides a span's colour when
     * it could match more than one mode.
     */
    private final List<AutoLinkMode> mModes = new ArrayList<>();
    private int mUrlColor;
    private int mPhoneColor;
    private int mEmailColor;
    private AutoLinkOnClickListener mListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A mode already present is skipped, so adding URL twice still parses it once.
     */
    public void addAutoLinkMode(AutoLinkMode... modes) {
        for (AutoLinkMode mode : modes) {
            if (!mModes.contains(mode)) {
                mModes.add(mode);
            }
        }
    }

    public void setUrlModeColor(int color) {
        mUrlColor = color;
    }

    public void setPhoneModeColor(int color) {
        mPhoneColor = color;
    }

    public void setEmailModeColor(int color) {
        mEmailColor = color;
    }

    /** Colour behind a link while it is pressed. */
    public void setSelectedStateColor(int color) {
        setHighlightColor(color);
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        mListener = listener;
    }

    public void setAutoLinkText(CharSequence text) {
        // A null text or an empty mode list falls back to plain setText.
        if (text == null || mModes.isEmpty()) {
            setText(text);
            return;
        }
        Spannable linked = SpannableString.valueOf(text);
        List<AutoLinkSpan> seen = new ArrayList<>();
        for (AutoLinkMode mode : mModes) {
            // parsing one mode at a time tells which spans are of which mode
            new ContentTextUtils().parseAutolink(linked, new AutoLinkMode[]{mode});
            // After each pass, any span not yet in seen is taken to belong to the mode just
            // parsed. With URL then PHONE, spans from the first pass get mUrlColor and only the
            // new ones from the second pass get mPhoneColor.
            for (AutoLinkSpan span : linked.getSpans(0, linked.length(), AutoLinkSpan.class)) {
                if (seen.contains(span)) {
                    continue;
                }
                seen.add(span);
                // Any mode other than phone or email gets the URL colour.
                span.setTextColor(mode == AutoLinkMode.MODE_PHONE ? mPhoneColor : mode == AutoLinkMode.MODE_EMAIL ? mEmailColor : mUrlColor);
                span.setClickListener(new AutoLinkListener() {
                    @Override
                    public void onClick(View widget, AutoLinkItem item) {
                        // The listener is read at tap time, so one set after the text still
                        // receives taps; without one a tap does nothing.
                        if (mListener != null) {
                            mListener.onAutoLinkTextClick(item.getAutoLinkMode(), item.getOriginalText());
                        }
                    }
                });
            }
        }
        // LinkMovementMethod routes touches on the text to its clickable spans; it is installed
        // only when at least one link was found.
        if (!seen.isEmpty()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(linked);
    }
}
