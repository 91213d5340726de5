package com.garlatro.base.ui.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Photo pager that swallows the touch errors a zoomed child can cause in ViewPager (pointer index
 * out of range) instead of crashing.
 */
public class SlideablePhotoViewer extends ViewPager {

    public SlideablePhotoViewer(Context context) {
        super(context);
    }

    public SlideablePhotoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
