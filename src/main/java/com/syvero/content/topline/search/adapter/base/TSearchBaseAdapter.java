/*
 * RecyclerView adapter base that keeps its own list of items. It hands view holder creation and
 * binding to a TSearchHelp, passing along the inflater, the list and the adapter itself.
 * updateData replaces the list contents and addData appends to them; both then redraw the whole
 * list with notifyDataSetChanged.
 */
package com.syvero.content.topline.search.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvero.content.topline.search.utils.TSearchHelp;

import java.util.ArrayList;
import java.util.List;

public abstract class TSearchBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> dataList;
    public Context mContext;
    private LayoutInflater mInflater;
    public TSearchHelp tSearchHelp;

    protected TSearchBaseAdapter(Context mContext, List<T> resultList, TSearchHelp tSearchHelp) {
        this.mContext = mContext;
        this.tSearchHelp = tSearchHelp;
        mInflater = LayoutInflater.from(mContext);
        // Items are copied into a new list, so adding to or removing from the caller's list later
        // does not change the adapter. A null or empty input leaves the adapter empty.
        dataList = new ArrayList<>();
        if (resultList != null && !resultList.isEmpty())
            dataList.addAll(resultList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return tSearchHelp.getItemViewHolder(mContext, parent, viewType, mInflater, dataList, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        tSearchHelp.onBindViewHolder(holder, dataList, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void updateData(List<T> searchResultList) {
        if (!dataList.isEmpty())
            dataList.clear();
        if (searchResultList != null && !searchResultList.isEmpty())
            dataList.addAll(searchResultList);
        // The notify call runs even when the old and new lists are both empty.
        notifyDataSetChanged();
    }

    public void addData(List<T> searchResultList) {
        if (searchResultList != null && !searchResultList.isEmpty()) {
            dataList.addAll(searchResultList);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list rather than a copy. Changing it without a notify call leaves
     * the RecyclerView out of step with its data.
     */
    public List<T> getDataList() {
        return dataList;
    }
}
