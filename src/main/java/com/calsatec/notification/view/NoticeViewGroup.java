package com.calsatec.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Vertical container that shows every touch to an InterceptTouchListener first; the listener
 * decides whether the container takes the touch from its children.
 */
public class NoticeViewGroup extends LinearLayout {

    public interface InterceptTouchListener {
        boolean setInterceptTouchListener(MotionEvent ev);
    }

    private InterceptTouchListener mInterceptTouchListener;

    public NoticeViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NoticeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptTouchListener != null && mInterceptTouchListener.setInterceptTouchListener(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
