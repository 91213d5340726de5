/*
 * Extends the caret-pinning field so that lifting a finger on a ReplaceTextSpan's rectangle calls
 * that span's onClick instead of normal touch handling. Span hits are ignored until a first
 * finger-up has passed through to default handling. After that, mTmailClickable stays true unless
 * setTmailClickable resets it.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.graphics.RectF;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: 可点击ReplaceTextSpan的输入框
 */
public class TmailAutoCompleteTextView extends NoCursorChangedEdit {

    //是否响应ReplaceTextSpan点击；首次抬起后置为true
    private boolean mTmailClickable = false;

    public TmailAutoCompleteTextView(Context context) {
        super(context);
    }

    public TmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否可以响应ReplaceTextSpan点击事件
     */
    public void setTmailClickable(boolean clickable) {
        mTmailClickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Spannable buffer = getText();
        if ((action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN)
                ) {
            // The whole first gesture goes to default handling, and its ACTION_UP arms span clicks
            // for later touches.
            if (!mTmailClickable) {
                if (action == MotionEvent.ACTION_UP)
                    mTmailClickable = true;
                return super.onTouchEvent(event);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Removing padding and adding scroll moves the touch point into the text's own
            // coordinates, so it can be compared with each span's getRectF().
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            ReplaceTextSpan[] imageSpans = buffer.getSpans(0, buffer.length(), ReplaceTextSpan.class);
            // Only ACTION_UP can click a span; ACTION_DOWN falls through to super. The first span
            // whose rectangle contains the point wins and the event is consumed. Spans with a null
            // rectangle are skipped.
            if (imageSpans.length > 0 && MotionEvent.ACTION_UP == action) {
                for (ReplaceTextSpan imageSpan : imageSpans) {
                    if (imageSpan != null && imageSpan.getRectF() != null) {
                        RectF rectF = imageSpan.getRectF();
                        if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
                            imageSpan.onClick(this);
                            return true;
                        }
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
