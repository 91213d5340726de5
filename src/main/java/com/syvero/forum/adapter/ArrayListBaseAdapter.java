/*
 * Holds the items that a list widget reads through getCount, getItem and getItemId; setList swaps
 * the backing list and refreshes, while subclasses build the row views.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an ArrayList of items; subclasses build the rows.
 */
public abstract class ArrayListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public ArrayListBaseAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
}
