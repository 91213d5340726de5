/*
 * Lets the superclass handle the touch first, then fires onComplete when a finger lifts inside the
 * view while it is enabled.
 */
package com.calsatec.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container that reports a completed tap to its OnRippleCompleteListener.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener mOnCompletionListener;

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // The bounds are half-open: on a 200 px wide view, an ACTION_UP at x = 200 counts as
        // outside and fires nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && mOnCompletionListener != null
                && event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
            mOnCompletionListener.onComplete(this);
            return true;
        }
        // Claiming every event while a listener is set keeps ACTION_DOWN consumed, which is what
        // lets the later ACTION_UP reach this view.
        return handled || mOnCompletionListener != null;
    }
}
