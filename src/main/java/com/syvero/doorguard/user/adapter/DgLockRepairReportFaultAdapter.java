/*
 * Lists lock fault options as selectable rows, reusing the card-apply selection row layout through
 * DgBaseAdapter with a single item type. Each row shows the fault message and sets its state
 * icon's selected flag from the datum. Changing the datum's flag and refreshing the list is what
 * updates the mark.
 */
package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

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
        return R.layout.item_door_guard_card_apply_select_list;
    }

    @Override
    protected void initItemView(View convertView, int position, DgLockRepairFaultOutput datum) {
        TextView faultName = ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
        View state = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
        View linePadding = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
        View lineFull = ViewHolder.get(convertView, R.id.view_line_bottom_full);
        faultName.setText(datum.getMsg());
        state.setSelected(datum.isSelect());
        // The full-width line is hidden on every row. Only the indented line separates rows, and
        // it is dropped under the last row.
        lineFull.setVisibility(View.GONE);

        if (position == (getCount() - 1)) {
            linePadding.setVisibility(View.GONE);
        } else
            linePadding.setVisibility(View.VISIBLE);
    }
}
