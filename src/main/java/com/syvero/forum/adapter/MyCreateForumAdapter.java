/*
 * Lists the forums the user created, using the row building and friend-map logic inherited from
 * ForumContactListBaseAdapter. Both constructors and setData assign the inherited list first and
 * then call fillFriendMap, so the map is built from the current list. Each row is created by the
 * inherited createContactItemView. release drops the context and list, after which getCount
 * returns 0.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welreren.content.business.dependencies.bean.TNPFeed;

import java.util.List;

public class MyCreateForumAdapter extends ForumContactListBaseAdapter {

    public MyCreateForumAdapter(Context context, List<? extends TNPFeed> createList) {
        mContext = context;
        mFeedList = createList;
        fillFriendMap();
    }

    public MyCreateForumAdapter(Context context, List<? extends TNPFeed> createList, boolean isChangeBackground) {
        mContext = context;
        mFeedList = createList;
        mChangeBackground = isChangeBackground;
        fillFriendMap();
    }

    public void setData(List<? extends TNPFeed> data) {
        mFeedList = data;
        fillFriendMap();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both a null list and an empty list give 0.
        return mFeedList != null && !mFeedList.isEmpty() ? mFeedList.size() : 0;
    }

    @Override
    public TNPFeed getItem(int position) {
        return mFeedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inherited createContactItemView builds or reuses the row from the feed, the recycled
        // view and the position, and its result is returned as the row view.
        TNPFeed feedInfo = mFeedList.get(position);

        /*创建我的论坛列表*/
        convertView = createContactItemView(feedInfo, convertView, position);

        return convertView;
    }

    public List<? extends TNPFeed> getFeedList() {
        return mFeedList;
    }

    /**
     * Clears the inherited context and list; getCount then returns 0, so no further rows are
     * requested.
     */
    public void release() {
        mContext = null;
        mFeedList = null;
    }
}
