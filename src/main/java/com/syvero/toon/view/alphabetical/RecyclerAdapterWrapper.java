/*
 * Passes view creation, binding, view types and the item count straight through to the inner
 * adapter with positions unchanged. Each change the inner adapter reports becomes the same
 * notification on this adapter, so a RecyclerView bound to the wrapper refreshes along with the
 * inner data.
 */
package com.syvero.toon.view.alphabetical;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter that shows another adapter's rows unchanged; subclasses add rows around them.
 * ClassifyRecyclerView reads the letter index from {@link #getInnerAdapter()}.
 */
public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    @SuppressWarnings("unchecked")
    public RecyclerAdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        // The unchecked cast lets the wrapper pass plain ViewHolders to the inner adapter, which
        // receives holders made by its own onCreateViewHolder.
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        // Registered once, here, for the wrapper's lifetime; range events keep the inner adapter's
        // positions as they are.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
                // A move is relayed as a full refresh rather than a move notification, so the view
                // rebinds every row.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }
}
