package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgUserInfo;

import java.util.List;

/**
 * Contact rows: title and subtitle.
 */
public class DoorGuardFriendListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DgUserInfo> mData;

    public DoorGuardFriendListAdapter(Context context, List<DgUserInfo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DgUserInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_top_info, null);
        }
        DgUserInfo item = getItem(position);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_top_info_title);
        TextView tvSubtitle = ViewHolder.get(convertView, R.id.tv_top_info_subtitle);
        tvTitle.setText(item.title);
        tvSubtitle.setText(item.subtitle);
        return convertView;
    }
}
