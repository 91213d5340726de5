/*
 * Keeps a list of feeds plus an index of them by feed id, and builds one avatar-and-title row per
 * feed. The index is rebuilt from mFeedList only when fillFriendMap runs, so after mFeedList
 * changes it matches the list only once fillFriendMap is called again. Subclasses supply getView
 * and the other BaseAdapter methods and can call createContactItemView from there.
 */
package com.syvero.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ViewHolder;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.toon.view.ShapeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the forum feed lists: keeps the feeds, a feed-id index of them and builds one row
 * (avatar and title) per feed.
 */
public abstract class ForumContactListBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<? extends TNPFeed> mFeedList;
    protected boolean mChangeBackground;
    protected Map<String, TNPFeed> mFriendMap = new HashMap<>();

    /** Indexes the current feeds by feed id. */
    protected void fillFriendMap() {
        // Clearing first drops feeds that are no longer in the list. Null entries are skipped, and
        // a later feed with the same id overwrites an earlier one.
        mFriendMap.clear();
        if (mFeedList != null) {
            for (TNPFeed feed : mFeedList) {
                if (feed != null) {
                    mFriendMap.put(feed.getFeedId(), feed);
                }
            }
        }
    }

    protected View createContactItemView(TNPFeed feed, View convertView, int position) {
        if (convertView == null) {
            // A recycled convertView is reused as it is; only a null one is inflated, and it is
            // inflated with no parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_forum, null);
        }
        ShapeImageView avatar = ViewHolder.get(convertView, R.id.iv_item_feed_forum_avatar);
        TextView title = ViewHolder.get(convertView, R.id.tv_item_feed_forum_title);
        title.setText(feed.getTitle());
        title.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), avatar);
        return convertView;
    }
}
