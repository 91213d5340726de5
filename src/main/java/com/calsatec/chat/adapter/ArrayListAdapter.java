/*
 * Base for ListView adapters backed by an ArrayList: subclasses supply getView, while the count,
 * item lookup and the ways of replacing, appending to and emptying the list live here, each change
 * followed by notifyDataSetChanged.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list.
 */
@SuppressWarnings("unchecked")
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<T> mList;

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A list never set counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list, or any position while it is null, give null rather than
        // throwing.
        return mList == null || position < 0 || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null or an ArrayList is kept as the same object, so the caller's later edits show
        // through; any other List is copied into a new ArrayList.
        mList = list == null || list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Adds a further page of items after those shown. */
    public void setLists(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // A list never set stays null; an existing one is swapped for a new empty list, so a list
        // taken earlier from getList keeps its items.
        if (mList != null) {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
