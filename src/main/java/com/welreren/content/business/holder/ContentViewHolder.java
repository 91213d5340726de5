/*
 * Row holder that caches child-view lookups by id and carries the position of an enclosing row, -1
 * when none is set.
 */
package com.welreren.content.business.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of the content lists: caches looked-up child views and knows the parent row
 * position when nested.
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private int mParentPosition = -1;

    public ContentViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        // A lookup that finds no view stores null, which SparseArray returns again, so a missing
        // id is searched on every call.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    public int getParentPosition() {
        return mParentPosition;
    }
}
