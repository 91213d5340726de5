/*
 * Makes a ViewGroup's child draggable up and down with ViewDragHelper. On release it settles the
 * child back to 0, or off screen to plus or minus the parent height, and it reports slide
 * progress, drag state and open or closed results to a listener. The owning view must forward its
 * onInterceptTouchEvent, onTouchEvent and computeScroll calls here, and computeScroll keeps the
 * settle animation running. screenHeight is read in a posted runnable after layout, so until that
 * runs the clamp range and the settle targets are 0.
 */
package com.garlatro.base.ui.slide;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewGroupCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.tutils.ui.ScreenUtil;

public class SlideHelper {

    /**
     * Multiplied by the screen density in initDragHelper to get pixels per second; at density 2
     * this gives 800 px/s.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips per second
    private int screenHeight;

    /**
     * Recomputed on each intercept, but only when config.isEdgeOnly() is true; tryCaptureView
     * reads it.
     */
    private boolean isEdgeTouched = false;
    private ViewDragHelper dragHelper;
    private final ViewGroup parent;
    private SlidrConfig config;
    private OnPanelSlideListener listener;
    private int edgePosition;



    /**
     * onSlideChange receives 1 when the child is at top 0 and 0 at plus or minus screenHeight.
     * onStateChanged receives ViewDragHelper STATE_* constants.
     */
    public interface OnPanelSlideListener {

        void onSlideChange(float percent);

        void onOpened();

        void onClosed();

        void onStateChanged(int state);
    }

    private SlideHelper(ViewGroup parent, OnPanelSlideListener listener) {
        this.parent = parent;
        this.listener = listener;

        initDragHelper();
    }

    /**
     * 初始化的一些准备
     * @param parent
     */
    public static SlideHelper wrapper(ViewGroup parent, OnPanelSlideListener listener) {
        // The listener may be null, because every call on it is null-checked.
        return new SlideHelper(parent, listener);
    }

    private void initDragHelper() {
        config = new SlidrConfig();

        // 0.3 replaces the SlidrConfig default of 0.25. A release needs more than 30% of the
        // parent height to dismiss without a fling.
        config.distanceThreshold = 0.3f;
        // A sensitivity above 1 makes ViewDragHelper start a drag after a shorter movement.
        config.sensitivity = 1.3f;
        config.touchSlop = ScreenUtil.dp2px(16);
        float minVel = MIN_FLING_VELOCITY * ScreenUtil.density;

        // Edge tracking is enabled for the top and bottom edges only, to match the vertical-only
        // callback.
        edgePosition = ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM;
        dragHelper = ViewDragHelper.create(parent, config.getSensitivity(), verticalCallback);
        dragHelper.setMinVelocity(minVel);
        dragHelper.setEdgeTrackingEnabled(edgePosition);
        // With splitting disabled, every pointer of a gesture goes to the same child, so a second
        // finger cannot start a separate drag.
        ViewGroupCompat.setMotionEventSplittingEnabled(parent, false);
        // The height is 0 before layout. Posting defers the read until the parent has been laid
        // out.
        parent.post(new Runnable() {
            @Override
            public void run() {
                screenHeight = parent.getHeight();
            }
        });
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (config.isEdgeOnly()) {
            isEdgeTouched = canDragFromEdge(ev);
        }

        boolean interceptForDrag = false;
        // Any exception from the drag helper is swallowed and counts as not intercepting, so the
        // touch passes to the children.
        try{
            interceptForDrag = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            //中间可能出现各种问题需要捕捉
        }

        return interceptForDrag;
    }

    /**
     * Returning true keeps the rest of the gesture coming here. An IllegalArgumentException from
     * the helper returns false instead.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            //可能会有非法参数异常
            result = false;
        }

        return result;
    }

    public void computeScroll() {
        // While settling continues, this schedules another frame, which calls computeScroll again
        // until the child reaches its final top.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(parent);
        }
    }

    private boolean canDragFromEdge(MotionEvent ev) {
        float y = ev.getY();
        //暂时只考虑上下评审
        return y < config.getEdgeSize(parent.getHeight()) || y > parent.getHeight() - config.getEdgeSize(parent.getHeight());
    }

    private final ViewDragHelper.Callback verticalCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a child whose id equals the parent's id is captured. In edge-only mode, the
            // gesture must also have started in an edge band.
            return child.getId() == parent.getId() && (!config.isEdgeOnly() || isEdgeTouched);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps the child's top within one parent height above or below its resting position.
            return clamp(top, -screenHeight, screenHeight);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range lets ViewDragHelper treat the child as vertically draggable when it
            // checks touch slop.
            return screenHeight;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            final int top = releasedChild.getTop();
            // Example with a height of 1000: the threshold is 300. A slow release at top 400
            // settles to screenHeight, while a release at top 200 returns to 0.
            final int topThreshold = (int) (parent.getHeight() * config.getDistanceThreshold());

            // The velocity threshold is 5 px/s. A horizontal speed above it blocks velocity-based
            // dismissal, so only the distance test can dismiss.
            boolean isSideSwiping = Math.abs(xvel) > config.getVelocityThreshold();
            int finalTop = 0;

            // The velocity direction picks which side the distance test checks. A child at top 400
            // that is released moving upward returns to 0 unless top < -300.
            if (yvel > 0) {
                //下滑
                if (Math.abs(yvel) > config.getVelocityThreshold() && !isSideSwiping) {
                    finalTop = screenHeight;
                } else if (top > topThreshold) {
                    finalTop = screenHeight;
                }
            } else if (yvel < 0) {
                //上滑
                if (Math.abs(yvel) > config.getVelocityThreshold() && !isSideSwiping) {
                    finalTop = -screenHeight;
                } else if (top < -topThreshold) {
                    finalTop = -screenHeight;
                }
            } else {
                //不偏移
                if (top > topThreshold) {
                    finalTop = screenHeight;
                } else if (top < -topThreshold) {
                    finalTop = -screenHeight;
                }
            }

            // Keeps the current left. The animation itself is advanced by computeScroll, which the
            // invalidate triggers.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            parent.invalidate();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            // Example: top 250 with a height of 1000 gives 0.75, and either off-screen end gives
            // 0.
            float percent = 1f - Math.abs(top) / (float) screenHeight;
            if (listener != null) listener.onSlideChange(percent);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);

            if (listener != null) listener.onStateChanged(state);

            switch (state) {
                case ViewDragHelper.STATE_DRAGGING:
                case ViewDragHelper.STATE_SETTLING:
                    break;
                case ViewDragHelper.STATE_IDLE:
                    // At idle, the parent's first child decides the result, not the captured view:
                    // top 0 reports opened and any other top reports closed.
                    if (parent.getChildAt(0).getTop() == 0) {
                        //不在此处关闭
                        if (listener != null) listener.onOpened();
                    } else {
                        //不在此处关闭
                        if (listener != null) listener.onClosed();
                    }

                    break;

            }
        }
    };

    /**
     * Holds the tuning values that the outer class reads through package-level getters.
     * initDragHelper overrides distanceThreshold, sensitivity and touchSlop.
     */
    class SlidrConfig {
        // allow for configurable sensitivity, so people don't have to swipe
        // the entire page to dismiss it
        // configurable touch area size
        private float touchSize = -1;
        // configurable sensitivity
        private float sensitivity = 1f;
        // configurable settle velocity threshold
        private float velocityThreshold = 5f;
        // configurable settle distance
        private float distanceThreshold = 0.25f;
        // if drag limits to edge or not
        private boolean edgeOnly = false;

        /**
         * A fraction of the parent height, turned into pixels by getEdgeSize.
         */
        private float edgeSize = 0.18f;

        private int touchSlop;

        float getTouchSize() {
            return touchSize;
        }

        float getVelocityThreshold() {
            return velocityThreshold;
        }

        float getDistanceThreshold() {
            return distanceThreshold;
        }

        float getSensitivity() {
            return sensitivity;
        }

        boolean isEdgeOnly() {
            return edgeOnly;
        }

        float getEdgeSize(float fullSize) {
            return edgeSize * fullSize;
        }

        int getTouchSlop() {
            return touchSlop;
        }
    }

    /**
     * Limits val to the range [min, max]; it assumes min <= max.
     */
    private static int clamp(int val, int min, int max) {
        return Math.max(min, Math.min(max, val));
    }
}
