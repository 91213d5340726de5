/*
 * Wraps another RecyclerView adapter and appends one footer row after its items. Inner rows keep
 * their positions, so the footer's position equals the inner count, and the inner adapter's change
 * notices are passed on. View types decide which path builds and binds a row: inner types go to
 * the inner adapter, and the footer type gets a frame into which the current footer view is moved
 * on each bind.
 */
package com.welreren.tuser.common.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows another adapter's rows with an optional footer view below them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row; an inner adapter returning this same value would have its rows
     * built as footer frames.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter mInner;
    private View mFooter;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // Observing the inner adapter keeps this adapter's notices in step; positions pass through
        // as they are because the footer sits after every inner row.
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change rather than forwarded.
                notifyDataSetChanged();
            }
        });
    }

    public void setFooterView(View footer) {
        mFooter = footer;
        // A full refresh, since adding or removing the footer changes the item count by one.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooter;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(holder) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mInner.getItemCount()) {
            mInner.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        frame.removeAllViews();
        // A View can have only one parent, so the footer is taken out of any earlier frame before
        // being added to this one.
        if (mFooter.getParent() != null) {
            ((ViewGroup) mFooter.getParent()).removeView(mFooter);
        }
        frame.addView(mFooter);
    }

    @Override
    public int getItemCount() {
        // Example: 10 inner rows and a footer give 11 items, with the footer at position 10.
        return mInner.getItemCount() + (mFooter != null ? 1 : 0);
    }
}
