/*
 * Base adapter for ListView-style lists backed by a List. Subclasses supply getView; count and
 * items are served from the list, and item ids are simply the positions.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter over an ArrayList the subclass draws. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mList = new ArrayList<>();

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one so getCount never fails. A given list is kept, not
        // copied, so later edits to it show only after another notify.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }
}
