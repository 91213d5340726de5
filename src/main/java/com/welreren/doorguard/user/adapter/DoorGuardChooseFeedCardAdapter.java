/*
 * Adapter that shows feed titles, each with a state icon that is visible only when a parallel flag
 * list marks that position true. Titles and flags are two lists matched by index. setNotifyDatas
 * swaps both together and then asks the list view to redraw.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;

import java.util.List;

/**
 * Grid of the user's business cards, the chosen one marked.
 */
public class DoorGuardChooseFeedCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mFeeds;
    private List<Boolean> mChosen;
    private boolean isCreated;

    public DoorGuardChooseFeedCardAdapter(Context context, List<String> feeds, List<Boolean> chosen, boolean isCreated) {
        mContext = context;
        mFeeds = feeds;
        mChosen = chosen;
        this.isCreated = isCreated;
    }

    public void setNotifyDatas(List<String> feeds, List<Boolean> chosen) {
        mFeeds = feeds;
        mChosen = chosen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null title list counts as empty, so the list asks for no rows and getItem is never
        // reached with null.
        return mFeeds == null ? 0 : mFeeds.size();
    }

    @Override
    public String getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated, with no parent.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_choose_feed_card, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_choose_card_title);
        ImageView ivState = ViewHolder.get(convertView, R.id.iv_choose_card_state);
        tvTitle.setText(getItem(position));
        // A null flag list, a shorter flag list or a null entry all leave the icon hidden. For
        // example, 3 titles with flags [true] show the icon on row 0 only.
        boolean chosen = mChosen != null && position < mChosen.size() && Boolean.TRUE.equals(mChosen.get(position));
        // INVISIBLE rather than GONE keeps the icon's space, so every row keeps the same layout.
        ivState.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
