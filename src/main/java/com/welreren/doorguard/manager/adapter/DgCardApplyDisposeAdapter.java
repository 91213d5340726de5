/*
 * Binds card application records into list rows that show name, tactic name and creation date. A
 * processing state is added only when the list is marked done. The isDone flag is read on every
 * bind, so changing it affects only rows bound after the change.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.util.DataUtil;

import java.util.List;

public class DgCardApplyDisposeAdapter extends DgBaseAdapter<DgRepairListItemInfo> {

    /**
     * When false, the state column is cleared instead of formatted. It defaults to false.
     */
    private boolean isDone;

    public DgCardApplyDisposeAdapter(Context mContext, List<DgRepairListItemInfo> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_card_apply_dispose_list;
    }

    @Override
    protected void initItemView(final View convertView, final int position, final DgRepairListItemInfo datum) {
        // A new holder is built on every bind, so each view is looked up again each time. The
        // holder also stores itself as the row's tag.
        MyHolder holder = new MyHolder(convertView);
        long date = datum.getCreated();

        holder.tvFeedName.setText(datum.getName());
        holder.tvApplyDate.setText(DataUtil.getDateFromLong(date));
        holder.tvFeedInfo.setText(datum.tacticName);
        // A recycled row keeps its old text, so the not-done branch must clear the state
        // explicitly.
        if (isDone()) {
            holder.tvState.setText(DataUtil.getDisposeState(datum.getState()));
        } else {
            holder.tvState.setText("");
        }

        // Only the last row hides its divider; with 5 items, only position 4 does. Both branches
        // set visibility because the view may be recycled from another position.
        if (position == getCount() - 1) {
            holder.halfLine.setVisibility(View.GONE);
        } else {
            holder.halfLine.setVisibility(View.VISIBLE);
        }
    }

    class MyHolder {
        TextView tvFeedName, tvFeedInfo, tvApplyDate, tvState;
        View halfLine;

        public MyHolder(View convertView) {
            tvFeedName = (TextView) convertView.findViewById(R.id.tv_name_feed);
            tvFeedInfo = (TextView) convertView.findViewById(R.id.tv_info_feed);
            tvApplyDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvState = (TextView) convertView.findViewById(R.id.tv_state);
            halfLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(this);
        }
    }
}
