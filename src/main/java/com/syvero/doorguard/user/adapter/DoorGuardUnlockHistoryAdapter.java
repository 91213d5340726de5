/*
 * Renders unlock history records through DgBaseAdapter, using one item type and the unlock history
 * row layout. initItemView builds a MyHolder on each call, which finds the row's views and tags
 * itself onto the row. It then fills the lock name, door type, unlock time and tactic name from
 * the datum, and clears any label whose value is empty. The separator under the last record is
 * hidden.
 */
package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;

import java.util.List;

public class DoorGuardUnlockHistoryAdapter extends DgBaseAdapter<TNPDoorGuardDownloadHistoryResult> {

    public DoorGuardUnlockHistoryAdapter(Context context, List<TNPDoorGuardDownloadHistoryResult> unlockHistoryList) {
        super(context, unlockHistoryList);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_door_guard_unlock_history;
    }

    @Override
    protected void initItemView(View convertView, int position, TNPDoorGuardDownloadHistoryResult datum) {


        // A new holder is made on every bind, so the views are looked up again even for a recycled
        // row.
        MyHolder holder = new MyHolder(convertView);

        String unlockName = datum.getBizTitle();

        if (!TextUtils.isEmpty(unlockName)) {
            holder.tvUnlockName.setText(unlockName);
        } else {
            holder.tvUnlockName.setText("");
        }

        // A class type within DoorType's length shows that entry and makes the label visible; a
        // larger value hides the label with GONE. For example, with a four-entry table, class 5
        // hides it.
        int lockClassType = datum.getLockClassType();
        if (lockClassType < DGConstants.DoorType.length) {
            holder.tvDoorType.setText(DGConstants.DoorType[lockClassType]);
            holder.tvDoorType.setVisibility(View.VISIBLE);
        } else {
            holder.tvDoorType.setVisibility(View.GONE);
        }

        long unlockTime = datum.getUnlockTime();
        // The time label shows the formatted time, or is cleared when it is empty.
        if (!TextUtils.isEmpty(DataUtil.getDateFromLong(unlockTime))) {
            // getDateFromLong is called a second time to get the text, so it runs twice for each
            // row with a non-empty result.
            holder.tvUnlockTime.setText(DataUtil.getDateFromLong(unlockTime));
        } else {
            holder.tvUnlockTime.setText("");
        }

        String tacticName = datum.getTacticName();
        String communityName = datum.getCommunityName();

        // The tactic name is written first and then replaced by the joined form when a community
        // name exists, so "East" and "Park" give "East - Park". An empty tactic name clears the
        // label even when a community name exists.
        if (!TextUtils.isEmpty(tacticName)) {
            holder.tvTacticName.setText(tacticName);
            if (!TextUtils.isEmpty(communityName)) {
                holder.tvTacticName.setText(tacticName + " - " + communityName);
            }

        } else {
            holder.tvTacticName.setText("");
        }

        // With one record, position 0 is also the last position, so its line is hidden.
        if (position < getCount() - 1) {
            holder.mLine.setVisibility(View.VISIBLE);
        } else {
            holder.mLine.setVisibility(View.GONE);
        }

    }

    class MyHolder {

        TextView tvUnlockName;
        TextView tvUnlockTime;
        TextView tvDoorType;
        TextView tvTacticName;
        View mLine;

        public MyHolder(View convertView) {
            tvUnlockName = convertView.findViewById(R.id.tv_unlock_name);
            tvUnlockTime = convertView.findViewById(R.id.tv_unlock_time);
            tvDoorType = convertView.findViewById(R.id.tv_door_type);
            tvTacticName = convertView.findViewById(R.id.tv_tactic_name);
            mLine = convertView.findViewById(R.id.view_line);

            convertView.setTag(this);
        }
    }

}
