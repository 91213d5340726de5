/*
 * Wraps one content view and turns overscroll at its ends into pull-down refresh and pull-up load.
 * onInterceptTouchEvent takes a gesture only when the content is at its top or bottom and the move
 * passes the touch slop. onTouchEvent then compares the drag distance with a 60 dp trigger to
 * choose pull or release, and on finger up a release state becomes refreshing or loading.
 * setHeaderState and setFooterState alone change the shared flags, show or hide the indicator and
 * notify the listener. While refreshing or loading, no new pull starts, and that state lasts until
 * finishRefresh or finishLoad is called.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh (pull down) and pull-to-load (pull up) container of one content view.
 * States are flags: the header state lives in the mask 0xFF00 (256 pulling, 512 release to
 * refresh, 2048 refreshing), the footer state in 0xFF (1 pulling, 2 release to load,
 * 8 loading); 0 is idle. {@link #getFlagMasked(int)} reads the state under a mask.
 */
public class RefreshLoadLayout extends FrameLayout {

    public static final int HEADER_MASK = 0xFF00;
    public static final int HEADER_PULL = 256;
    public static final int HEADER_RELEASE = 512;
    public static final int HEADER_REFRESHING = 2048;
    public static final int FOOTER_MASK = 0xFF;
    public static final int FOOTER_PULL = 1;
    public static final int FOOTER_RELEASE = 2;
    public static final int FOOTER_LOADING = 8;

    public interface RefreshListener {
        boolean updateRefreshView(View child, int state);

        void onStateChanged(RefreshLoadLayout layout, int state, int oldState);

        void onRefresh(RefreshLoadLayout layout);
    }

    public interface LoadListener {
        boolean updateLoadView(View child, int state);

        void onStateChanged(RefreshLoadLayout layout, int state, int oldState);

        void onLoad(RefreshLoadLayout layout);
    }

    public static class EmptyRefreshListener implements RefreshListener {
        @Override
        public boolean updateRefreshView(View child, int state) {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
        }

        @Override
        public void onRefresh(RefreshLoadLayout layout) {
        }
    }

    public static class EmptyLoadListener implements LoadListener {
        @Override
        public boolean updateLoadView(View child, int state) {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
        }

        @Override
        public void onLoad(RefreshLoadLayout layout) {
        }
    }

    private int mFlags;
    private boolean mEnablePtr = true;
    /**
     * Gates pull-up loading, together with mHasMore.
     */
    private boolean mEnablePtlOrPtll = true;
    /**
     * When false, pull-up is ignored until setHasMore or finishLoad(true) turns it back on.
     */
    private boolean mHasMore = true;
    private RefreshListener mRefreshListener;
    private LoadListener mLoadListener;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    /**
     * Both the pull distance that arms a refresh or load and the height of the header and footer;
     * at density 2 it is 120 px.
     */
    private final int mTrigger;
    private float mDownY;
    /**
     * Drag distance from the touch-down point, positive downward.
     */
    private float mOffset;

    public RefreshLoadLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // The header and footer are ordinary children, so content() has to skip them by identity.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, Gravity.TOP));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, Gravity.BOTTOM));
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadListener(LoadListener listener) {
        mLoadListener = listener;
    }

    public void setIsEnablePtr(boolean enable) {
        mEnablePtr = enable;
    }

    public boolean isEnablePtr() {
        return mEnablePtr;
    }

    public void setIsEnablePtlOrPtll(boolean enable) {
        mEnablePtlOrPtll = enable;
    }

    public boolean isEnablePtlOrPtll() {
        return mEnablePtlOrPtll;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /** Sets the adapter of the list inside (when the content is a ListView or GridView). */
    public void setAdapter(android.widget.ListAdapter adapter) {
        // Does nothing when there is no content or the content is not an AbsListView.
        View c = content();
        if (c instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) c).setAdapter(adapter);
        }
    }

    /**
     * With the header refreshing and the footer idle, mFlags is 2048, so HEADER_MASK gives 2048
     * and FOOTER_MASK gives 0.
     */
    public int getFlagMasked(int mask) {
        return mFlags & mask;
    }

    /** Ends a refresh: the header goes back to idle. */
    public void finishRefresh() {
        setHeaderState(0);
    }

    /** Ends a load; {@code hasMore} says whether pulling up may load again. */
    public void finishLoad(boolean hasMore) {
        mHasMore = hasMore;
        setFooterState(0);
    }


    private View content() {
        // Returns the first child that is neither the header nor the footer, or null if there is
        // none.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeaderView && v != mFooterView) {
                return v;
            }
        }
        return null;
    }

    private void setHeaderState(int state) {
        int old = mFlags & HEADER_MASK;
        // Returning early keeps the listener from being called on every move event while the state
        // stays the same.
        if (old == state) {
            return;
        }
        // Only the header bits are replaced, so the footer state survives. The state must be 0 or
        // a value inside HEADER_MASK.
        mFlags = (mFlags & ~HEADER_MASK) | state;
        mHeaderView.setVisibility(state == 0 ? GONE : VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.updateRefreshView(mHeaderView, state);
            mRefreshListener.onStateChanged(this, state, old);
            // onRefresh runs once each time the header enters refreshing, after the view update
            // and the state-change callback.
            if (state == HEADER_REFRESHING) {
                mRefreshListener.onRefresh(this);
            }
        }
    }

    private void setFooterState(int state) {
        int old = mFlags & FOOTER_MASK;
        if (old == state) {
            return;
        }
        // Only the footer bits are replaced. The state must be 0 or a value inside FOOTER_MASK.
        mFlags = (mFlags & ~FOOTER_MASK) | state;
        mFooterView.setVisibility(state == 0 ? GONE : VISIBLE);
        if (mLoadListener != null) {
            mLoadListener.updateLoadView(mFooterView, state);
            mLoadListener.onStateChanged(this, state, old);
            if (state == FOOTER_LOADING) {
                mLoadListener.onLoad(this);
            }
        }
    }

    private boolean busy() {
        // True while either end is busy, which blocks new pulls in both directions.
        return (mFlags & HEADER_MASK) == HEADER_REFRESHING || (mFlags & FOOTER_MASK) == FOOTER_LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || busy()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Once a move is intercepted, onTouchEvent never receives this down event, so it
                // measures from the mDownY recorded here.
                mDownY = ev.getY();
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) is false when the content is at its top. With a 16 px
                // slop, a 20 px downward move at the top is intercepted.
                if (dy > mTouchSlop && mEnablePtr && !c.canScrollVertically(-1)) {
                    return true;
                }
                // canScrollVertically(1) is false at the bottom; pulling up also needs loading
                // enabled and mHasMore.
                if (dy < -mTouchSlop && mEnablePtlOrPtll && mHasMore && !c.canScrollVertically(1)) {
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Handles a down event that no child consumed, so that later moves of the gesture
                // arrive here.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (busy()) {
                    return true;
                }
                mOffset = ev.getY() - mDownY;
                if (mOffset > 0 && mEnablePtr) {
                    // With a 120 px trigger, an 80 px drag gives PULL and 130 px gives RELEASE;
                    // moving back below the trigger returns to PULL.
                    setHeaderState(mOffset >= mTrigger ? HEADER_RELEASE : HEADER_PULL);
                } else if (mOffset < 0 && mEnablePtlOrPtll && mHasMore) {
                    setFooterState(-mOffset >= mTrigger ? FOOTER_RELEASE : FOOTER_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release state becomes refreshing, a pull that fell short returns to idle, and
                // an ongoing refresh is left alone. The footer follows the same rule.
                if ((mFlags & HEADER_MASK) == HEADER_RELEASE) {
                    setHeaderState(HEADER_REFRESHING);
                } else if ((mFlags & HEADER_MASK) != HEADER_REFRESHING) {
                    setHeaderState(0);
                }
                if ((mFlags & FOOTER_MASK) == FOOTER_RELEASE) {
                    setFooterState(FOOTER_LOADING);
                } else if ((mFlags & FOOTER_MASK) != FOOTER_LOADING) {
                    setFooterState(0);
                }
                mOffset = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
