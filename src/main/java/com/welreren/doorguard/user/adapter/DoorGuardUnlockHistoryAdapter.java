/*
 * Fills rows of the unlock-history list from TNPDoorGuardDownloadHistoryResult records on top of
 * DgBaseAdapter, which is given the context and list. The overrides declare one item type and one
 * layout. initItemView writes each record's title, door-type label, formatted unlock time and
 * tactic or community text into the row. It also hides the divider on the last row.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;

import java.util.List;

/**
 * 开门记录列表
 */
public class DoorGuardUnlockHistoryAdapter extends DgBaseAdapter<TNPDoorGuardDownloadHistoryResult> {

    public DoorGuardUnlockHistoryAdapter(Context context, List<TNPDoorGuardDownloadHistoryResult> unlockHistoryList) {
        super(context, unlockHistoryList);
    }

    @Override
    protected int getItemType(int position) {
        // Every row is type 0, matching the count of 1 below.
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        // itemType is ignored because only one type exists.
        return R.layout.item_door_guard_unlock_history;
    }

    @Override
    protected void initItemView(View convertView, int position, TNPDoorGuardDownloadHistoryResult datum) {
        // A new holder is built on every bind; it looks the views up again and re-tags the row.
        MyHolder holder = new MyHolder(convertView);
        String unlockName = datum.getBizTitle();
        // An empty title clears the view's text.
        if (!TextUtils.isEmpty(unlockName)) {
            holder.tvUnlockName.setText(unlockName);
        } else {
            holder.tvUnlockName.setText("");
        }
        int lockClassType = datum.getLockClassType();
        // lockClassType indexes DGConstants.DoorType; if that array held three labels, types 0 to
        // 2 would show one, and 3 or more would hide the view.
        if (lockClassType < DGConstants.DoorType.length) {
            holder.tvDoorType.setText(DGConstants.DoorType[lockClassType]);
            // Visibility is set in both branches, so the label's state depends only on this
            // record.
            holder.tvDoorType.setVisibility(View.VISIBLE);
        } else {
            holder.tvDoorType.setVisibility(View.GONE);
        }
        long unlockTime = datum.getUnlockTime();
        // The time is shown when the formatted date string is non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(DataUtil.getDateFromLong(unlockTime))) {
            // The date is formatted a second time here for the text.
            holder.tvUnlockTime.setText(DataUtil.getDateFromLong(unlockTime));
        } else {
            holder.tvUnlockTime.setText("");
        }
        String tacticName = datum.getTacticName();
        String communityName = datum.getCommunityName();
        // With tactic "A" and community "B" the text is "A - B"; with only the tactic it is "A"; a
        // community name without a tactic shows nothing.
        if (!TextUtils.isEmpty(tacticName)) {
            // Set first, then overwritten below when a community name is present.
            holder.tvTacticName.setText(tacticName);
            if (!TextUtils.isEmpty(communityName)) {
                holder.tvTacticName.setText(tacticName + " - " + communityName);
            }
        } else {
            holder.tvTacticName.setText("");
        }
        //使用最后一个Item的分割线不可见
        if (position < getCount() - 1) {
            // The last position hides the divider; every earlier row shows it.
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the four text views and the divider of one unlock-history row.
     */
    class MyHolder {
        TextView tvUnlockName, tvUnlockTime, tvDoorType, tvTacticName;
        View mLine;

        public MyHolder(View convertView) {
            tvUnlockName = (TextView) convertView.findViewById(R.id.tv_unlock_name);
            tvUnlockTime = (TextView) convertView.findViewById(R.id.tv_unlock_time);
            tvDoorType = (TextView) convertView.findViewById(R.id.tv_door_type);
            tvTacticName = (TextView) convertView.findViewById(R.id.tv_tactic_name);
            //分割线View
            mLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(this);
        }
    }
}
