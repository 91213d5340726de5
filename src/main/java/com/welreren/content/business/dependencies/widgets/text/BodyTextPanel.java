/*
 * Shows a post's body text with URL and phone links by default, an optional line limit with an
 * ellipsis, and long-press copy. Collapse settings are applied at once through applyLines, while
 * the link flag only takes effect on the next setRichText.
 */
package com.welreren.content.business.dependencies.widgets.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welreren.content.business.widget.text.AutoLinkMode;

/**
 * Body text of a post: rich text with (optionally) tappable links, collapsed to lineThreshold
 * lines with an ellipsis when collapsed, and copied to the clipboard on a long press when
 * needClipboard is on.
 */
public class BodyTextPanel extends AutoLinkTextView {
    /** Ellipsis styles: 1 at the start, 2 at the end, otherwise in the middle. */
    private static final int ELLIPSE_START = 1;
    private static final int ELLIPSE_END = 2;

    private boolean mAutoLinkEnable = true;
    private boolean mNeedClipboard = true;
    private boolean mCollapsed = true;
    /**
     * Integer.MAX_VALUE means no line limit, so a collapsed panel shows every line until
     * setLineThreshold gives a real count.
     */
    private int mLineThreshold = Integer.MAX_VALUE;
    private int mEllipseStyle = ELLIPSE_END;

    public BodyTextPanel(Context context) {
        this(context, null);
    }

    public BodyTextPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Email addresses are linked only if a caller also adds MODE_EMAIL.
        addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when copying is off or there is no text lets the long press fall
                // through to other handling.
                if (!mNeedClipboard || TextUtils.isEmpty(getText())) {
                    return false;
                }
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the plain string is copied; link spans and colours are dropped.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, getText().toString()));
                return true;
            }
        });
    }

    public void setAutoLinkModeEnable(boolean enable) {
        mAutoLinkEnable = enable;
    }

    public void setNeedClipboard(boolean needClipboard) {
        mNeedClipboard = needClipboard;
    }

    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        applyLines();
    }

    public void setEllipseStyle(int style) {
        mEllipseStyle = style;
        applyLines();
    }

    public void setLineThreshold(int lines) {
        mLineThreshold = lines;
        applyLines();
    }

    public void setRichTextColor(int color) {
        setTextColor(color);
    }

    public void setRichText(String text) {
        if (mAutoLinkEnable) {
            setAutoLinkText(text);
        } else {
            setText(text);
        }
    }

    private void applyLines() {
        // Collapses only with a positive, finite threshold. Collapsed with threshold 3 and style 2
        // gives at most 3 lines ending in an ellipsis; style 0, or any value other than 1 or 2,
        // puts the ellipsis in the middle. Otherwise the limit and ellipsis are removed.
        if (mCollapsed && mLineThreshold > 0 && mLineThreshold != Integer.MAX_VALUE) {
            setMaxLines(mLineThreshold);
            setEllipsize(mEllipseStyle == ELLIPSE_START ? TextUtils.TruncateAt.START
                    : mEllipseStyle == ELLIPSE_END ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }
}
