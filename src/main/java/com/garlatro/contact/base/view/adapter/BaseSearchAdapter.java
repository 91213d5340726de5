/*
 * Holds the search key and result list for a search results adapter, plus the item click and image
 * click listeners that subclasses use; setSearchResult replaces the list contents and refreshes
 * every row.
 */
package com.garlatro.contact.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garlatro.contact.chatcontact.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchAdapter extends RecyclerView.Adapter {

    protected String mSearchKey;
    protected List dataList;
    protected ClickCallBack clickCallBack;
    protected Context mContext;
    protected OnImageClickListener mOnImageClickListener;

    public void setSearchContent(String contentKey) {
        this.mSearchKey = contentKey;
    }

    /**
     * Reuses one list: it clears it, copies the new items in, runs the syncData hook only when a
     * list was given, then always redraws, so null just empties the list.
     */
    public void setSearchResult(List list) {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
            syncData();
        }
        notifyDataSetChanged();
    }

    protected void syncData() {

    }


    public interface ClickCallBack {
        void onItemClick(Object object, int position);

        void onItemLongClick(Object object, int position);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setOnImageClickListener(OnImageClickListener mOnImageClickListener) {
        this.mOnImageClickListener = mOnImageClickListener;
    }
}
