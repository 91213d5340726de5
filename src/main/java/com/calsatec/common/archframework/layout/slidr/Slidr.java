/*
 * Lets the user drag a content view to the right from the left edge, and reports whether the drag
 * closed or reopened it. add wraps the content in a SliderPanel that fills the container and
 * returns the panel as the lock and unlock handle. The panel takes a gesture only when it starts
 * inside the edge zone and moves right past the touch slop. It then moves the content with the
 * finger and reports the visible fraction. On release it either shifts the content off screen and
 * reports onSlideClosed, or puts it back and reports onSlideOpened. Each listener call is skipped
 * when the config has no listener.
 */
package com.calsatec.common.archframework.layout.slidr;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsatec.common.archframework.layout.slidr.model.SlidrConfig;
import com.calsatec.common.archframework.layout.slidr.model.SlidrInterface;
import com.calsatec.common.archframework.layout.slidr.model.SlidrListener;

/**
 * Swipe-to-close: the content view is put in a panel inside the container; dragging it from the
 * left edge moves it, and releasing it past the distance threshold reports onSlideClosed.
 */
public class Slidr {

    /**
     * Values passed to onSlideStateChanged when a drag begins and when it ends.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    public static SlidrInterface add(FrameLayout container, View content, SlidrConfig config) {
        SliderPanel panel = new SliderPanel(container.getContext(), content, config);
        container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    private static class SliderPanel extends FrameLayout implements SlidrInterface {

        private final View mContent;
        private final SlidrConfig mConfig;
        private boolean mLocked;
        private boolean mDragging;
        private float mDownX;

        SliderPanel(Context context, View content, SlidrConfig config) {
            super(context);
            mContent = content;
            mConfig = config;
            // The content is moved from its current parent into the panel, since a view can have
            // only one parent.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void lock() {
            mLocked = true;
        }

        @Override
        public void unlock() {
            mLocked = false;
        }

        /**
         * Width of the left edge zone that can start a drag, never less than the touch slop: at
         * width 1080 and sensitivity 1 it is 194.4 pixels.
         */
        private float edgeSize() {
            return Math.max(mConfig.getTouchSlop(), getWidth() * 0.18f * mConfig.getSensitivity());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While the panel is locked, neither handler takes the gesture, so touches reach the
            // content and it never moves.
            if (mLocked) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Takes over only a rightward move that began inside the edge zone; later
                    // events of this gesture then go to onTouchEvent.
                    if (mDownX <= edgeSize() && ev.getX() - mDownX > mConfig.getTouchSlop()) {
                        mDragging = true;
                        state(STATE_DRAGGING);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (mLocked) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    // A down outside the edge zone is declined, so the panel gets no more events
                    // of that gesture.
                    return mDownX <= edgeSize();
                case MotionEvent.ACTION_MOVE:
                    // Leftward movement is clamped to 0, and the listener gets the fraction still
                    // showing: at width 1080, a 270 pixel drag gives 1 - 270/1080 = 0.75.
                    float dx = Math.max(0, ev.getX() - mDownX);
                    mDragging = true;
                    mContent.setTranslationX(dx);
                    if (mConfig.getListener() != null && getWidth() > 0) {
                        mConfig.getListener().onSlideChange(1f - dx / getWidth());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like release. Closing needs a drag and a moved share above
                    // the threshold: at width 1080 and threshold 0.25 that is more than 270
                    // pixels.
                    float moved = Math.max(0, ev.getX() - mDownX);
                    boolean close = mDragging && getWidth() > 0
                            && moved / getWidth() > mConfig.getDistanceThreshold();
                    mDragging = false;
                    state(STATE_IDLE);
                    SlidrListener listener = mConfig.getListener();
                    if (close) {
                        // The content jumps off screen at once, without animation.
                        mContent.setTranslationX(getWidth());
                        if (listener != null) {
                            listener.onSlideClosed();
                        }
                    } else {
                        mContent.setTranslationX(0);
                        if (listener != null) {
                            listener.onSlideOpened();
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void state(int state) {
            if (mConfig.getListener() != null) {
                mConfig.getListener().onSlideStateChanged(state);
            }
        }
    }
}
