/*
 * Stand-in for the SmartRefreshLayout library's pull-to-refresh container (1.x, not on Maven
 * Central), written from the app's calls: children are laid out top to bottom (a ClassicsHeader
 * child is hidden until a pull); pulling down while the content is at its top past a threshold,
 * or autoRefresh(), calls the refresh listener until finishRefresh().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    /**
     * Load more is never triggered in this stub, so this flag and the next only record the
     * setting; the library loads more when the content is pulled up past its end.
     */
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private float downY;
    private final int threshold;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsHeader && !refreshing) {
            child.setVisibility(GONE);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The listener runs synchronously inside this call, while the library first animates the
     * header open and notifies the listener afterwards.
     */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) {
            return false;
        }
        refreshing = true;
        showHeader(ClassicsHeader.TEXT_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Does nothing here; the library closes its load-more footer.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

    private void showHeader(String text) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                ((ClassicsHeader) getChildAt(i)).setText(text);
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > threshold / 4f && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                showHeader(ev.getY() - downY > threshold ? ClassicsHeader.TEXT_RELEASE : ClassicsHeader.TEXT_PULLING);
                return true;
            case MotionEvent.ACTION_UP:
                if (ev.getY() - downY > threshold) {
                    autoRefresh();
                } else {
                    finishRefresh();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
