/*
 * A FrameLayout that hands the decision to intercept its children's touch events to an optional
 * listener. It falls back to the normal FrameLayout behaviour when no listener is set.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchViewGroup extends FrameLayout {

    private InterceptTouchListener mListener;

    public void setInterceptTouchListener(InterceptTouchListener listener){
        this.mListener = listener;
    }

    public InterceptTouchViewGroup(Context context) {
        this(context, null);
    }

    public InterceptTouchViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptTouchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the listener returns true, the gesture is taken from the children and this group
     * receives the following events itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mListener != null ? mListener.setInterceptTouchListener(ev) : super.onInterceptTouchEvent(ev);
    }

    /**
     * Despite its name, the single method is the per-event decision: it returns whether to
     * intercept.
     */
    public interface InterceptTouchListener {
        boolean setInterceptTouchListener(MotionEvent ev);
    }
}
