/*
 * Shows the list given at construction, kept by reference, so changes to it appear after
 * notifyDataSetChanged. Each row shows a bean's name, plus a check image that is visible only for
 * checked beans.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.manager.view.DoorGuardSimpleChoseListActivity;

import java.util.List;

/**
 * Rows of names with a check mark on the checked ones.
 */
public class DoorGuardSimpleChoseListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DoorGuardSimpleChoseListActivity.Bean> mData;

    public DoorGuardSimpleChoseListAdapter(Context context, List<DoorGuardSimpleChoseListActivity.Bean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem is not reached through
        // the list view.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DoorGuardSimpleChoseListActivity.Bean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they do not stay the same when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_simple_chose_list, null);
        }
        DoorGuardSimpleChoseListActivity.Bean item = getItem(position);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_simple_chose_name);
        ImageView ivState = ViewHolder.get(convertView, R.id.iv_simple_chose_state);
        tvName.setText(item.getName());
        // INVISIBLE rather than GONE keeps the image's space, so unchecked rows line up with
        // checked ones.
        ivState.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
