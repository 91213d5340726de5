/*
 * Looks child views up by id through the item view once and caches them, so repeated binds skip
 * findViewById.
 */
package com.calsatec.common.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds an item view and caches the child views looked up by id.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
