/*
 * Splits text into lines by measured character width, so that long runs without spaces wrap at the
 * view's inner width. setText and onSizeChanged both keep the unsplit text in mRawText and show
 * the result of split. A width change therefore re-splits from the original text, not from text
 * that already holds inserted breaks. Before the view has a width, text is shown as given and is
 * split on the first size change.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that breaks long unbroken words (addresses, links) at the view's width instead of
 * leaving a ragged gap.
 */
public class AutoSplitTextView extends TextView {

    /**
     * Unsplit text last passed to setText; every re-split starts from it.
     */
    private CharSequence mRawText;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mRawText = text;
        if (getWidth() > 0 && !TextUtils.isEmpty(text)) {
            // The inner width leaves out padding. split works on toString(), so styling spans are
            // not carried into what is shown.
            super.setText(split(text.toString(), getWidth() - getPaddingLeft() - getPaddingRight()), type);
            // Keeps mRawText as the text given, never the split copy.
            mRawText = text;
            return;
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !TextUtils.isEmpty(mRawText)) {
            String split = split(mRawText.toString(), w - getPaddingLeft() - getPaddingRight());
            // Skips setText when the split result already matches what is shown.
            if (!split.equals(getText().toString())) {
                CharSequence raw = mRawText;
                super.setText(split, BufferType.NORMAL);
                // Restores the unsplit text after showing the split copy.
                mRawText = raw;
            }
        }
    }

    private String split(String text, int width) {
        if (width <= 0) {
            return text;
        }
        Paint paint = getPaint();
        StringBuilder sb = new StringBuilder();
        // Carriage returns are dropped. The limit -1 keeps trailing empty lines, so "a\n" gives
        // lines "a" and "" and the ending break survives.
        for (String line : text.replace("\r", "").split("\n", -1)) {
            float lineWidth = 0;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                float cw = paint.measureText(String.valueOf(c));
                // Example: inner width 100 and glyphs 30 px wide. After three glyphs the line is
                // 90 px; a fourth would make 120, so a break goes in before it.
                if (lineWidth + cw > width) {
                    sb.append('\n');
                    lineWidth = 0;
                }
                sb.append(c);
                lineWidth += cw;
            }
            sb.append('\n');
        }
        // Each line appends one newline, so the last one is removed.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
}
