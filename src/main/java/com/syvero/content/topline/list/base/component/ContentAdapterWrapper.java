/*
 * Shows header components first and the wrapped adapter's rows after them, translating positions
 * and view types between the two. Heads take positions 0 to headCount-1 and get view types counted
 * up from Integer.MIN_VALUE / 2; every other position is shifted by the head count and passed to
 * the inner adapter. An observer on the inner adapter forwards its change notifications with the
 * same shift.
 */
package com.syvero.content.topline.list.base.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing header components above the rows of another adapter.
 */
public class ContentAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A head's view type is this base plus the head's index. For example, with two heads, position
     * 1 gets base+1, and onCreateViewHolder gets index 1 back by subtracting the base.
     */
    private static final int HEAD_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInner;
    private final List<AListHeadComponent<?>> mHeads = new ArrayList<>();

    public ContentAdapterWrapper(RecyclerView.Adapter inner) {
        mInner = inner;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are moved past the heads: with two heads, an insert of 3 items
                // at inner position 0 is reported as positions 2 to 4.
                notifyItemRangeChanged(positionStart + getHeadCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadCount(), itemCount);
            }
        });
    }

    /**
     * Heads are only ever appended; attach lets the head ask for its own redraw through
     * notifyHeadChanged.
     */
    public void addHead(AListHeadComponent<?> head) {
        head.attach(this);
        mHeads.add(head);
        notifyItemInserted(mHeads.size() - 1);
    }

    public int getHeadCount() {
        return mHeads.size();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    void notifyHeadChanged(AListHeadComponent<?> head) {
        // indexOf finds the head by equals; a head that was never added here causes no
        // notification.
        int index = mHeads.indexOf(head);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeads.size()) {
            return HEAD_TYPE_BASE + position;
        }
        return mInner.getItemViewType(position - mHeads.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headIndex = viewType - HEAD_TYPE_BASE;
        // Any view type outside the head range belongs to the inner adapter, which creates its own
        // holder.
        if (headIndex >= 0 && headIndex < mHeads.size()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mHeads.get(headIndex).getResId(), parent, false);
            // A head's holder only wraps the inflated layout; the head component binds it itself.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeads.size()) {
            mHeads.get(position).onBindViewHolder(holder, position);
        } else {
            // Inner rows get the position minus the head count; for example, position 5 with two
            // heads binds inner row 3.
            mInner.onBindViewHolder(holder, position - mHeads.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeads.size() + mInner.getItemCount();
    }
}
