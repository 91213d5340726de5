/*
 * Reports through OnTextDeleteListener when a touch event takes the field from non-empty to empty.
 * In ClearEditText that happens when the clear icon is tapped.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ClearEditText that also reports when its clear button emptied it.
 */
public class EditTextWithDel extends ClearEditText {

    public interface OnTextDeleteListener {
        void onTextDelete();
    }

    private OnTextDeleteListener mListener;

    public EditTextWithDel(Context context) {
        super(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnTextDeleteListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Length taken before the parent can clear the text during this same event.
        int before = getText() == null ? 0 : getText().length();
        boolean result = super.onTouchEvent(event);
        if (before > 0 && getText() != null && getText().length() == 0 && mListener != null) {
            mListener.onTextDelete();
        }
        return result;
    }
}
