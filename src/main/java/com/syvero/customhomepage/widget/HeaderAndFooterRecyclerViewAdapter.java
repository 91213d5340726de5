/*
 * Wraps another adapter and orders positions as headers first, then the inner rows, then footers.
 * Header and footer positions get view types counted up from two negative bases, while inner rows
 * keep the inner adapter's own types. onCreateViewHolder uses those ranges to tell fixed views
 * from inner rows. An observer on the inner adapter shifts its change notices by the header count
 * so they point at the wrapped positions.
 */
package com.syvero.customhomepage.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows header views above and footer views below another adapter's rows. */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run upward from Integer.MIN_VALUE and footer types from MIN_VALUE / 2, so inner
     * view types must fall outside both ranges or they are routed as fixed views.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // E.g. with two headers, a change at inner position 3 is reported at wrapped
                // position 5.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not shifted; they are reported as a full change.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A new header shifts every later position, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // E.g. the third header (position 2) gets type MIN_VALUE + 2, which onCreateViewHolder
            // maps back to headers.get(2).
            return TYPE_HEADER_BASE + position;
        }
        int p = position - headers.size();
        if (p < inner.getItemCount()) {
            return inner.getItemViewType(p);
        }
        // E.g. with 2 headers and 5 inner rows, position 7 gives p = 5 and the first footer type,
        // MIN_VALUE / 2 + 0.
        return TYPE_FOOTER_BASE + p - inner.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            fixed = headers.get(viewType - TYPE_HEADER_BASE);
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            fixed = footers.get(viewType - TYPE_FOOTER_BASE);
        }
        if (fixed != null) {
            // A view may have only one parent, so a fixed view still held by an older holder frame
            // is detached before joining the new one.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            FrameLayout holderView = new FrameLayout(parent.getContext());
            // Full width and its own height, so a header or footer spans the list.
            holderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holderView.addView(fixed);
            return new RecyclerView.ViewHolder(holderView) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int p = position - headers.size();
        // Header and footer holders need no binding; only inner positions reach the inner adapter,
        // shifted back by the header count.
        if (p >= 0 && p < inner.getItemCount()) {
            inner.onBindViewHolder(holder, p);
        }
    }
}
