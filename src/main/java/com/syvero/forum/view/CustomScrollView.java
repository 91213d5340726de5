/*
 * Passes every scroll change of the ScrollView on to a single ScrollViewListener, then also
 * reports whether the new position is at the top or at the bottom of the first child. Nothing is
 * reported until a listener is set.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.syvero.forum.listener.ScrollViewListener;

/**
 * ScrollView that reports its scrolling, and reaching its top and bottom.
 */
public class CustomScrollView extends ScrollView {

    private ScrollViewListener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Without a listener, scrolling behaves like a plain ScrollView.
        if (mListener == null) {
            return;
        }
        mListener.onScrollChanged(this, x, y, oldX, oldY);
        View child = getChildAt(0);
        // The top check comes first, so at y 0 only the top is reported, even when the content is
        // shorter than the view. Each scroll event at an edge fires the callback again.
        if (y <= 0) {
            mListener.onScrolledToTop();
        } else if (child != null && y + getHeight() >= child.getMeasuredHeight()) {
            mListener.onScrolledToBottom();
        }
    }
}
