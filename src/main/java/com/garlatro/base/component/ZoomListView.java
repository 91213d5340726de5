/*
 * Lets a ListView stretch a header ImageView when the list is already at its top and the user
 * drags down, then animates it back on release. dispatchTouchEvent tracks one active pointer and
 * its last Y, turns the drag into a scale factor kept in mLastScale, and calls setZoom, which
 * resizes the image through its layout params; replyView drives the same setZoom from a
 * ValueAnimator. The unstretched size is read from the view's measured size on the first event
 * after setZoomView, so the image must be laid out before touches arrive. Scroll changes are
 * reported to an optional listener as an estimated pixel offset.
 */
package com.garlatro.base.component;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 可缩放的ListView
 * 1. ListView拖动放大，松开后平滑回缩
 */

public class ZoomListView extends ListView {

    public interface OnBehaviorChangedListener {
        void onBehaviorChanged(int offset);
    }

    /**
     * Upper bound for mLastScale; static and not final, so it is shared by every instance. With a
     * 200px-high image the stretch stops at 320px.
     */
    private static float MAX_SCALE_TIME = 1.6f;// 缩放最大倍数

    /**
     * Only read by the fading-edge overrides, and only has an effect below API level 11.
     */
    private boolean mDisableEdgeEffects = true;// 是否禁用默认滚动阴影
    private OnBehaviorChangedListener mBehaviorChangedListener;
    /**
     * Minimum finger travel before a drag starts stretching from rest, read from the system in
     * every constructor.
     */
    private int mTouchSlop;
    private ImageView mZoomView;// 缩放View

    /**
     * Zero means not yet captured; every scale and distance below is relative to these two values.
     */
    private int mZoomViewWidth = 0;// 缩放View的宽度
    private int mZoomViewHeight = 0;// 缩放View的高度

    /**
     * Milliseconds of release animation per pixel of stretch: 120px of extra height springs back
     * in 60ms.
     */
    private float mReplyRatio = 0.5f;// 回弹稳定系数
    /**
     * Current stretch as a ratio of original height; 1 means unstretched, and any value above 1
     * makes the release start the spring-back.
     */
    private float mLastScale = 1f;// 最后y缩放倍数

    /**
     * Pointer id whose Y is tracked, -1 when no gesture is running; mLastMotionY uses -1 the same
     * way.
     */
    private int mActivePointerId = -1;// 滚动标记
    private float mLastMotionY = -1;// 获取最后记录的Y

    public ZoomListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        super.setOnScrollChangeListener(l);
    }

    /**
     * 设置可缩放的ImageView
     * 用于实现图片类似于ios的拖拽放大效果；
     *
     * @param zoomView 设置缩放ImageView
     */
    public void setZoomView(ImageView zoomView) {
        mZoomView = zoomView;
    }

    /**
     * 返回的是顶部的位置，如果上滑滚动的话，可理解为返回向上滚动了多少个像素，
     * 这个和getScrollY()不同，不要搞混淆，也不是距离底部的距离；
     */
    public int getScrollHeight() {
        // Estimates the offset by assuming every row has the first visible child's height: with
        // row 3 first, rows 100px high, top at -30 and no padding, the result is 330. With no
        // children it is 0.
        View c = getChildAt(0);
        return (c == null) ? 0 : -c.getTop() + getPaddingTop()
                + getFirstVisiblePosition() * c.getHeight();
    }

    /**
     * 返回的是距离底部的距离；
     * 就是说表格里含有的数据超过了一个界面的话，那么向下滚动时，没有滚动的数据的高度就是底部的距离了；
     */
    public int getBottomHeight() {
        // Same equal-height estimate from the last visible child: pixels of content below the
        // bottom edge, never negative.
        View c = getChildAt(getChildCount() - 1);
        return (c == null) ? 0 : Math.max(0, c.getBottom() + getPaddingBottom() - getHeight()
                + (getCount() - 1 - getLastVisiblePosition()) * c.getHeight());
    }

    /**
     * Each scroll change forwards the estimated offset from getScrollHeight, not the raw scroll
     * values, to the listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mBehaviorChangedListener != null) {
            mBehaviorChangedListener.onBehaviorChanged(getScrollHeight());
        }
    }

    /**
     * 添加监听列表滚动实现联动效果；
     *
     * @param listener 监听
     */
    public void setOnBehaviorChangedListener(OnBehaviorChangedListener listener) {
        mBehaviorChangedListener = listener;
    }

    /**
     * 处理顶部滚动阴影效果
     *
     * @return float
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        // The fading edge is suppressed only when the flag is set and the device runs below API
        // 11; otherwise ListView's default strength is kept.
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < 11) {
            return 0.0f;
        } else {
            return super.getTopFadingEdgeStrength();
        }
    }

    /**
     * 处理底部滚动阴影效果
     *
     * @return float
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < 11) {
            return 0.0f;
        } else {
            return super.getBottomFadingEdgeStrength();
        }
    }

    /**
     * 获取事件分发处理
     * 用于拖拽放大后回弹；
     *
     * @param ev 事件参数
     * @return 分发事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a zoom view the list behaves as a plain ListView.
        if (null == mZoomView) {
            return super.dispatchTouchEvent(ev);
        }

        // Captured once, on the first event where both are positive, and kept afterwards so the
        // baseline stays the unstretched size.
        if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {// 初始化
            mZoomViewWidth = mZoomView.getMeasuredWidth();
            mZoomViewHeight = mZoomView.getMeasuredHeight();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                // Resumes from any stretch left over: bottom at 240 over height 200 gives 1.2, so
                // a new drag continues from there.
                mLastScale = (float) mZoomView.getBottom() / (float) mZoomViewHeight;// 记录放大系数
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mLastMotionY = -1;
                mActivePointerId = -1;
                // Any stretch springs back; ACTION_UP is then consumed and not passed to ListView,
                // while ACTION_CANCEL still is.
                if (mLastScale > 1f) {
                    replyView();// 回弹
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Stretching is only considered while the first row is showing with its top at or
                // below the list's top padding, so the list cannot scroll further up.
                if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
                    int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    // The tracked pointer is not in this event, so ListView handles it.
                    if (pointerIndex == -1) {
                        return super.dispatchTouchEvent(ev);
                    }
                    if (mLastMotionY == -1) {
                        mLastMotionY = ev.getY(pointerIndex);
                    }
                    // 下滚时
                    if (mZoomView.getBottom() < mZoomViewHeight) {
                        // Image bottom above its original height means the header is partly
                        // scrolled off; only Y is tracked, so zooming does not jump when it
                        // starts.
                        mLastMotionY = ev.getY(pointerIndex);
                        break;
                    }
                    // 当y无明显变化时不做处理
                    if (mLastScale == 1f && Math.abs(ev.getY(pointerIndex) - mLastMotionY) < mTouchSlop) {
                        // From rest, moves under the touch slop are ignored so taps and small
                        // jitters do not stretch the image.
                        break;
                    }
                    float y = mZoomView.getBottom() + (ev.getY(pointerIndex) - mLastMotionY);
                    // The image grows half as fast as the finger: height 200, scale 1, a 40px drag
                    // gives y 240, ratio 1.2, scale 1.1 and a distance of 20px.
                    float scale = ((y / mZoomViewHeight) - mLastScale) / 2 + mLastScale;// 滚动放大系数
                    // Once stretched, any move, upward too, adjusts the scale; from rest only a
                    // downward move does. Consuming the event keeps the list from scrolling while
                    // the image stretches.
                    if (mLastScale > 1f || scale >= mLastScale) {// 图片放大操作
                        mLastScale = Math.min(Math.max(scale, 1f), MAX_SCALE_TIME);
                        float distance = (mZoomViewHeight * mLastScale - mZoomViewHeight);
                        setZoom(distance);
                        mLastMotionY = ev.getY(pointerIndex);
                        return true;// 当放大时直接返回
                    }
                    // At rest an upward drag keeps the image at original size and falls through so
                    // the list scrolls normally.
                    setZoom(0f);// 将图片设置为原始大小
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking; while stretched, the event is withheld from
                // ListView.
                final int downIndex = ev.getActionIndex();
                mLastMotionY = ev.getY(downIndex);
                mActivePointerId = ev.getPointerId(downIndex);
                if (mLastScale != 1f) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    // Picks the pointer that was not lifted, using index 0 or 1.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastMotionY = ev.getY(newPointerIndex);
                }

                mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                if (mLastScale != 1f) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 执行回弹动画
     * 1. 计算缩放动画总时间，根据收缩比例固定回弹动画时间；
     */
    private void replyView() {
        if (null != mZoomView) {
            // 计算动画时间
            float distance = mZoomView.getMeasuredHeight() - mZoomViewHeight;
            // Animates the extra height from the current measured value down to 0, each frame
            // calling setZoom.
            ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0.0F).setDuration((long) (mReplyRatio * distance));
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ZoomListView.this.setZoom((Float) animation.getAnimatedValue());
                }
            });
            anim.start();
        }
    }

    /**
     * 放大或回弹动画执行
     *
     * @param distance 动画Y值变化大小
     */
    private void setZoom(float distance) {
        // Height grows by distance, width scales by the same ratio, and negative side margins of
        // half the extra width keep the image centred: width 400, height 200, distance 40 gives
        // 240 high, 480 wide, margins -40. The params must be MarginLayoutParams or the cast
        // throws.
        ViewGroup.LayoutParams layoutParams = mZoomView.getLayoutParams();
        layoutParams.height = (int) (mZoomViewHeight + distance);
        // 防止拖拽放大后图片被撑
        layoutParams.width = (int) (mZoomViewWidth * ((mZoomViewHeight + distance) / mZoomViewHeight));
        // 拖拽放大后保持图片居中
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - mZoomViewWidth) / 2, 0, -(layoutParams.width - mZoomViewWidth) / 2, 0);
        mZoomView.setLayoutParams(layoutParams);
    }

    /**
     * 判断向上滚动是否有边界
     *
     * @param direction 上滚或下滚
     * @return true表示没有底部（可继续往上滚动），反之表示已经到底部
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // At offset 0 this reports true for every direction; otherwise it defers to ListView.
        if (getScrollHeight() == 0) {// 没有移动（无法滚动）
            return true;
        } else {// 已经移动（可滚动）
            return super.canScrollVertically(direction);
        }
    }
}
