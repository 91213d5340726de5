/*
 * Wraps one RecyclerView row and caches findViewById results per view id in a SparseArray, so
 * repeated get(id) calls on a bound row search the view tree only once.
 */
package com.syvero.toon.view.alphabetical;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** Holds a row view and caches the child views looked up by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is stored too, but it reads back as a miss, so that id is searched
            // again next time.
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }
}
