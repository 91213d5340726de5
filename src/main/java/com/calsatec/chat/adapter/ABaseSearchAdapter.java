package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base of the search-result lists: keeps the search key and the results, and refreshes the rows
 * (syncData) when new results arrive.
 */
public abstract class ABaseSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected String mSearchKey;
    protected List dataList;
    protected ClickCallBack clickCallBack;

    public void setSearchContent(String searchKey) {
        mSearchKey = searchKey;
    }

    public void setSearchResult(List result) {
        dataList = result;
        syncData();
        notifyDataSetChanged();
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    protected void syncData() {
    }

    public interface ClickCallBack {
        void onItemClick(Object object, int position);

        void onItemLongClick(Object object, int position);
    }
}
