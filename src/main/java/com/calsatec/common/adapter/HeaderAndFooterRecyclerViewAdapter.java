/*
 * Wraps an inner adapter and shows header views before its rows and footer views after them.
 * Headers and footers get view types counted up from two negative bases, so onCreateViewHolder can
 * map a type straight back to a list index. Other positions and types go to the inner adapter with
 * the header count subtracted. An observer on the inner adapter shifts its change notices by that
 * count, and adding or removing a header or footer redraws everything.
 */
package com.calsatec.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before and footer views after its rows.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type MIN_VALUE + i and footer i gets MIN_VALUE / 2 + i. The inner adapter's
     * view types must stay out of these ranges, or its rows would be taken for headers or footers.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are moved past the headers: with two headers, an insert at inner
            // position 0 is reported at 2.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is not shifted; the whole list is redrawn instead.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Registered in the constructor so that inner changes reach the RecyclerView through this
        // wrapper.
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        mHeaderViews.remove(header);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        mFooterViews.remove(footer);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = mInnerAdapter.getItemCount();
        if (position < getHeaderViewsCount()) {
            return TYPE_HEADER_BASE + position;
        }
        if (position >= getHeaderViewsCount() + inner) {
            // The footer index is the position past the headers and inner rows: with 2 headers and
            // 4 inner rows, position 7 is footer 1.
            return TYPE_FOOTER_BASE + position - getHeaderViewsCount() - inner;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type minus its base is the header's index, so the holder is built from the stored
        // view rather than inflated.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeaderViewsCount()) {
            return new RecyclerView.ViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE))) {
            };
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFooterViewsCount()) {
            return new RecyclerView.ViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE))) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        // A view can have only one parent, so a header or footer still attached elsewhere is
        // detached before the holder takes it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A header inflated without a parent has no params; it spans the list like its twins' headers.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Header and footer holders have nothing to bind; only inner rows are passed on, with the
        // header count removed.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }
}
