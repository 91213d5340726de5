/*
 * Remembers where each gesture went down. On each move it declines to intercept once the finger
 * has travelled more across than down and beyond the system touch slop, so a horizontally
 * scrolling child keeps the gesture. Every other event goes to RecyclerView's own logic.
 */
package com.syvero.customhomepage.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** RecyclerView that leaves mostly horizontal drags to its children (e.g. banners). */
public class BetterRecyclerView extends RecyclerView {
    private final int touchSlop;
    private float downX;
    private float downY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - downX);
            float dy = Math.abs(e.getY() - downY);
            // E.g. with a slop of 16 px, a move 30 px across and 10 px down returns false; 10
            // across and 30 down falls to the default.
            if (dx > touchSlop && dx > dy) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
