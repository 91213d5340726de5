/*
 * Adapter for one page of emoji cells, each a square ImageView of the given size. It keeps its own
 * copy of the items. A cell's image is chosen in order: a built-in resource id, then the store
 * image through PanelModel, and otherwise no image.
 */
package com.syvero.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.model.PanelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of emoji: built-in ones by resource id, store ones through the emoji store's image
 * loading (PanelModel.showPicImage).
 */
public class ChatEmojiGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A private copy, so later changes to the caller's list do not show; a null list gives an
     * empty page.
     */
    private final List<EmojiItem> mItems = new ArrayList<>();
    private final int mItemSize;

    public ChatEmojiGridViewAdapter(Context context, List<EmojiItem> items, int itemSize) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
        mItemSize = itemSize;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public EmojiItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        // Set on every bind, because recycled views are reused as they come.
        iv.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        // One sixth of the side on each edge, e.g. a 120 px cell gets 20 px padding and an 80 px
        // image.
        int pad = mItemSize / 6;
        iv.setPadding(pad, pad, pad, pad);
        EmojiItem item = getItem(position);
        // A non-zero resource id wins over any icon name or URL; 0 means the item is not built in.
        if (item.getEmojiResId() != 0) {
            iv.setImageResource(item.getEmojiResId());
        } else if (!TextUtils.isEmpty(item.getEmojiIcon()) || !TextUtils.isEmpty(item.getEmojiIconUrl())) {
            // Either the local name or the URL is enough to try loading; both are passed with the
            // pack id.
            PanelModel.getInstance().showPicImage(iv, item.getEmojiPackId(), item.getEmojiIcon(), item.getEmojiIconUrl());
        } else {
            // Cleared so a recycled view does not keep showing the previous emoji.
            iv.setImageDrawable(null);
        }
        return iv;
    }
}
