/*
 * Lays every adapter item side by side in a LinearLayout inside a HorizontalScrollView, without
 * view recycling. Each data change rebuilds all children through layoutItems. setSelection marks
 * one child selected, scrolls it to the centre and reports onItemSelected only when the position
 * changes. A tap runs setSelection and then the click listener. Touches on the scroll view are
 * reported as start and stop through ScrollStateChangeListener.
 */
package com.welreren.doorguard.common.view.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

/**
 * Horizontal gallery of the adapter's items: a tap selects the item and reports the click, the
 * selected item is scrolled to the middle.
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private final HorizontalScrollView mScroll;
    private final LinearLayout mStrip;
    private SpinnerAdapter mAdapter;
    private ScrollStateChangeListener mScrollStateChangeListener;

    /**
     * Both change and invalidation rebuild the strip, keeping the old selection when it is still
     * in range.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public EcoGallery(Context context) {
        this(context, null);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new HorizontalScrollView(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Events are passed on unchanged. The listener sees only a finger going down and
                // coming up or being cancelled, not the fling scroll that may follow.
                if (mScrollStateChangeListener != null) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        mScrollStateChangeListener.onStart();
                    } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        mScrollStateChangeListener.onStop();
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        mScroll.setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the items are narrower, so Gravity.CENTER can
        // centre them.
        mScroll.setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        mStrip.setGravity(Gravity.CENTER);
        mScroll.addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGravity(int gravity) {
        mStrip.setGravity(gravity);
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener listener) {
        mScrollStateChangeListener = listener;
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Reset before layout, so a new adapter always starts at item 0 and reports it as a new
        // selection.
        mSelectedPosition = -1;
        layoutItems();
    }

    private void layoutItems() {
        mStrip.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // convertView is always null, so every item view is created anew on each rebuild.
            final View child = mAdapter.getView(i, null, mStrip);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection runs first, so the item-selected callback, when it fires, comes
                    // before the click callback.
                    setSelection(position);
                    performItemClick(child, position, mAdapter.getItemId(position));
                }
            });
            mStrip.addView(child);
        }
        // An empty adapter clears the selection and reports onNothingSelected only if something
        // was selected before. An out-of-range old position, such as 5 after the list shrinks to 3
        // items, falls back to 0.
        if (count == 0) {
            if (mSelectedPosition != -1 && mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onNothingSelected(this);
            }
            mSelectedPosition = -1;
        } else if (mSelectedPosition < 0 || mSelectedPosition >= count) {
            setSelection(0);
        } else {
            setSelection(mSelectedPosition);
        }
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions and a missing adapter are ignored without any callback.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        // child is null if the strip holds fewer views than the adapter reports. Highlighting and
        // scrolling are then skipped, and the listener gets a null view.
        final View child = mStrip.getChildAt(position);
        if (child != null) {
            for (int i = 0; i < mStrip.getChildCount(); i++) {
                mStrip.getChildAt(i).setSelected(i == position);
            }
            // Posted so that widths and left edges are measured first. The target is left -
            // (scrollWidth - childWidth) / 2, so left 300, scroll width 400 and child width 100
            // give 150. HorizontalScrollView clamps the target into range.
            mScroll.post(new Runnable() {
                @Override
                public void run() {
                    mScroll.smoothScrollTo(child.getLeft() - (mScroll.getWidth() - child.getWidth()) / 2, 0);
                }
            });
        }
        if (changed && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, child, position, mAdapter.getItemId(position));
        }
    }

    public interface ScrollStateChangeListener {
        void onStart();

        void onStop();
    }
}
