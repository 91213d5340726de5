/*
 * Wraps ViewPager so that it takes over a gesture only once the gesture is clearly horizontal,
 * leaving vertical drags and taps to the pages. An IllegalArgumentException from ViewPager's touch
 * handling is logged, and the event is reported as unconsumed. onMeasure only defers to ViewPager.
 */
package com.syvero.panel.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calsatec.common.util.log.IMLog;

public class WrapContentHeightViewPager extends ViewPager {
    private int defaultHeight = 0;
    private int mLastMotionX;
    private int mLastMotionY;

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;

        int y = (int) e.getRawY();
        int x = (int) e.getRawX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                // The down event still goes to ViewPager so that its drag tracking starts,
                // although this method never intercepts it.
                super.onInterceptTouchEvent(e);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas use raw screen coordinates measured from the down point, which moves
                // never update. Example: dx 30 and dy 10 give about 31.6 px, and once past the
                // slop the horizontal move dominates, so the pager intercepts.
                int deltaY = y - mLastMotionY;
                int deleaX = x - mLastMotionX;
                double distance = Math.sqrt(Math.pow(deleaX, 2) + Math.pow(deltaY, 2));
                // Below slop, intercept stays false, so taps reach the children.
                if (distance > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (Math.abs(deleaX) > Math.abs(deltaY)) {
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = false;
        try {
            isConsume = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            IMLog.log_e(WrapContentHeightViewPager.class.getSimpleName(), e, "onTouchEvent");
        }
        return isConsume;
    }
}
