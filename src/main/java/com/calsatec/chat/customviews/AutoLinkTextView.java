/*
 * Finds web links and phone numbers in a SpannableString and attaches ClickableSpans to them, then
 * lets the view take taps on them. matchUrl first spans every link match, then spans phone matches
 * that do not overlap a link, and turns on LinkMovementMethod only if it added a span. A tapped
 * link goes to the listener's onWebClick when one is set, otherwise it opens through MessageModel
 * in the view's activity; a tapped number goes only to the listener.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calsatec.module.MessageModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView whose web links and phone numbers are clickable: a link opens in the app's browser,
 * a phone number goes to the OnTelPhoneLinkClickListener.
 */
public class AutoLinkTextView extends TextView {

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);
    /**
     * A number is an optional +, a digit, 5 to 18 digits or hyphens and a final digit, so 7 to 20
     * characters without the +; the lookarounds reject a run inside longer digits. In "call
     * 010-12345678 now", 010-12345678 matches.
     */
    private static final Pattern PHONE = Pattern.compile("(?<![\\d])(\\+?\\d[\\d\\-]{5,18}\\d)(?![\\d])");

    public interface OnTelPhoneLinkClickListener {
        void onTelLinkClick(String telNumber);

        void onWebClick(String weblink);
    }

    private OnTelPhoneLinkClickListener mTelListener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTelPhoneLinkClickListener(OnTelPhoneLinkClickListener listener) {
        mTelListener = listener;
    }

    /** Marks the links and phone numbers in the text as clickable spans. */
    public SpannableString matchUrl(SpannableString text) {
        // Null yields a new empty string with no spans.
        if (text == null) {
            return new SpannableString("");
        }
        boolean any = false;
        Matcher url = URL.matcher(text);
        while (url.find()) {
            // Kept final so the span's click handler can use it.
            final String link = url.group();
            text.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    String target = link.toLowerCase().startsWith("http") ? link : "http://" + link;
                    // With a listener set, it alone handles the link and nothing opens here.
                    if (mTelListener != null) {
                        mTelListener.onWebClick(target);
                        return;
                    }
                    // Opens only when the view's context leads to an Activity.
                    android.app.Activity activity = com.calsatec.chat.utils.ChatUtils.getActivity(getContext());
                    if (activity != null) {
                        MessageModel.getInstance().openUri(activity, target);
                    }
                }
            }, url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            any = true;
        }
        Matcher phone = PHONE.matcher(text);
        while (phone.find()) {
            // Skips numbers overlapping a link span, so digits inside a URL stay part of the link.
            if (text.getSpans(phone.start(), phone.end(), LinkSpan.class).length > 0) {
                continue;
            }
            // Group 1 is the whole match, since the lookarounds take no characters.
            final String number = phone.group(1);
            text.setSpan(new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    if (mTelListener != null) {
                        mTelListener.onTelLinkClick(number);
                    }
                }
            }, phone.start(1), phone.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            any = true;
        }
        // LinkMovementMethod is what passes taps to ClickableSpans; it is left unset when nothing
        // matched.
        if (any) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The argument itself is changed and returned; the caller still has to set it as the text.
        return text;
    }

    /**
     * Shared look of both span kinds, so links and numbers are drawn alike.
     */
    private abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the view's default link color, or the paint's link color when the view has
            // none, and underlines.
            ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : ds.linkColor);
            ds.setUnderlineText(true);
        }
    }
}
