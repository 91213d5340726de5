/*
 * Lists the lock-repair fault choices through DgBaseAdapter with one row type. Each row shows the
 * fault message and reflects the item's isSelect flag as the selected state of a check view. A
 * padded divider separates rows, the last row has none, and the full-width divider is always
 * hidden.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;

import java.util.List;

/**
 * 门锁报修故障选择列表的Adapter
 */

public class DgLockRepairReportFaultAdapter extends DgBaseAdapter<DgLockRepairFaultOutput> {


    public DgLockRepairReportFaultAdapter(Context mContext, List<DgLockRepairFaultOutput> mData) {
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

    @Override
    protected int getLayoutId(int itemType) {
        // Reuses the card-apply selection row; its tactic-name text and state icon serve as the
        // fault label and check mark.
        return R.layout.item_door_guard_card_apply_select_list;
    }

    @Override
    protected void initItemView(View convertView, int position, DgLockRepairFaultOutput datum) {
        TextView faultName = ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
        View state = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
        View linePadding = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
        View lineFull = ViewHolder.get(convertView, R.id.view_line_bottom_full);

        faultName.setText(datum.getMsg());
        // The mark is taken from the item on every bind, so changing a selection means updating
        // the item's flag and refreshing the list.
        state.setSelected(datum.isSelect());
        lineFull.setVisibility(View.GONE);
        // Only the padded divider depends on position; with 3 faults, rows 0 and 1 show it and row
        // 2 does not.
        if (position == getCount() - 1) {
            linePadding.setVisibility(View.GONE);
        } else {
            linePadding.setVisibility(View.VISIBLE);
        }
    }

}
