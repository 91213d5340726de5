/*
 * Detects vertical drags over its content child and turns a long enough pull into a refresh or
 * load-more request. onInterceptTouchEvent records where a press began and claims the gesture once
 * it passes the touch slop toward an edge the content can no longer scroll past. onTouchEvent then
 * compares the total drag on release against trigger. The busy flag blocks new gestures from a
 * request until onFinishFreshAndLoad.
 */
package com.syvero.toongine.nativeapi.common.refreshView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh / pull-to-load container of one content view. Pulling the content down past
 * the header's height (when the header is enabled and the content is at its top) calls
 * onRefresh; pulling up at the bottom (footer enabled) calls onLoadmore. The header/footer view
 * shows until {@link #onFinishFreshAndLoad()}.
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private boolean enableHeader = true;
    private boolean enableFooter = true;
    private OnFreshListener listener;
    private View header;
    private View footer;
    /**
     * Set when a request fires and cleared only by onFinishFreshAndLoad; while it is set, drags
     * are neither intercepted nor acted on.
     */
    private boolean busy;
    private float downY;
    private final int touchSlop;
    /**
     * 60 dp in pixels, e.g. 180 px at density 3.0; it is both the minimum drag on release and the
     * height of the header and footer.
     */
    private final int trigger;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnable(boolean enable) {
        enableHeader = enable;
        enableFooter = enable;
    }

    public void setEnableHeader(boolean enable) {
        enableHeader = enable;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View view) {
        // A previous header is removed first so only one exists; the new one starts GONE and shows
        // only when a refresh fires.
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
        view.setVisibility(GONE);
    }

    public void setFooter(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.BOTTOM));
        view.setVisibility(GONE);
    }

    /** Ends a refresh or load: header and footer hide. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private View content() {
        // Content is the first child that is neither header nor footer, so their order among the
        // children does not matter; null when no such child exists.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null || busy) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Claims only a downward drag beyond slop at the content's top with the header on, or
            // an upward one at its bottom with the footer on; otherwise the content keeps
            // scrolling.
            return (dy > touchSlop && enableHeader && !c.canScrollVertically(-1))
                    || (dy < -touchSlop && enableFooter && !c.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the gesture here when no child consumed it; after
                // an interception, downY already holds the press recorded there.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (busy) {
                    return true;
                }
                // With trigger 180 px, a 200 px downward release starts a refresh, a -200 px one a
                // load-more, and 150 px either way does nothing.
                if (dy >= trigger && enableHeader) {
                    busy = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (-dy >= trigger && enableFooter) {
                    busy = true;
                    if (footer != null) {
                        footer.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLoadmore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
