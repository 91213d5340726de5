/*
 * Wraps the list behind a RecyclerView adapter so that each change is followed by the matching
 * notify call. Inserts notify their item range, and updates and single removals notify their
 * position. Bulk removal and clear fall back to notifyDataSetChanged. Reads check bounds and
 * return null instead of throwing. getList returns the live list, so changes made through it send
 * no notification. The scroll and visibility helpers use the RecyclerView's LayoutManager and take
 * full effect only with a LinearLayoutManager.
 */
package com.calsatec.chat.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list kept in step with the RecyclerView adapter that shows it.
 */
public class ListHelper<T> {

    /**
     * Starts empty; the notify calls stay correct only while it is changed through the methods
     * below.
     */
    protected List<T> mList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    /**
     * May be null, in which case the list still changes but nothing is notified.
     */
    protected RecyclerView.Adapter mAdapter;

    public ListHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    public List<T> getList() {
        return mList;
    }

    public int getCount() {
        return mList.size();
    }

    public T getDataByPosition(int position) {
        // Out-of-range positions, e.g. -1 or size, return null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public T getFirstData() {
        return mList.isEmpty() ? null : mList.get(0);
    }

    public T getLastData() {
        return mList.isEmpty() ? null : mList.get(mList.size() - 1);
    }

    public void add(T item) {
        // This overload ignores null, so it never adds a null item.
        if (item == null) {
            return;
        }
        mList.add(item);
        if (mAdapter != null) {
            // The new item sits at the old size, e.g. in a list of 3 it lands at position 3 and
            // that position is notified.
            mAdapter.notifyItemInserted(mList.size() - 1);
        }
    }

    public void add(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // start is taken before addAll so the range begins at the first new item: 5 items added to
        // a list of 10 notify 10..14.
        int start = mList.size();
        mList.addAll(items);
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(start, items.size());
        }
    }

    public void add(int index, List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The index is clamped to 0..size so an out-of-range value prepends or appends instead of
        // throwing; index 20 on a 4-item list becomes 4.
        index = Math.max(0, Math.min(index, mList.size()));
        mList.addAll(index, items);
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(index, items.size());
        }
    }

    public void update(int position, T item) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.set(position, item);
        notifyAdapterItem(position);
    }

    public void remove(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // Removes by position, not by item, and notifyItemRemoved lets the later rows move up by
        // one.
        mList.remove(position);
        if (mAdapter != null) {
            mAdapter.notifyItemRemoved(position);
        }
    }

    public void remove(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // removeAll drops every element equal to any given item, duplicates included, so the
        // affected positions are not known and the whole set is refreshed.
        mList.removeAll(items);
        notifyAdapter();
    }

    public void clear() {
        mList.clear();
        notifyAdapter();
    }

    public void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyAdapterItem(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    public void setSelection(int position) {
        if (mRecyclerView != null && position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public void scrollSelection(int position) {
        scrollSelection(position, 0);
    }

    public void scrollSelection(int position, int offset) {
        if (mRecyclerView == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        // scrollToPositionWithOffset places the item offset pixels from the start edge; other
        // managers only get a plain scroll, and offset is ignored.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        // Reports 0 without a linear manager; findFirstVisibleItemPosition itself returns
        // RecyclerView.NO_POSITION (-1) when nothing is laid out.
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        // The fallback treats every item as visible, so an empty list gives -1.
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : getCount() - 1;
    }
}
