/*
 * Renders the selectable options for submitting a handling opinion, reusing a select-list row
 * layout. Each row shows the option's message and a selection marker. Only an inset divider
 * separates the rows.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * @Title: 提交处理意见的 ListView Adapter
 * @Description: 提交处理意见的 ListView Adapter
 */
public class DgRepairDeviceDisposeTypeAdapter extends DgBaseAdapter<DgRepairDeviceDisposeTypeResult> {

    public DgRepairDeviceDisposeTypeAdapter(Context mContext, List<DgRepairDeviceDisposeTypeResult> mData) {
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
    protected void initItemView(View convertView, int position, DgRepairDeviceDisposeTypeResult datum) {

        TextView faultName = ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
        View faultState = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
        faultName.setText(datum.getMsg());
        // Selection is stored on the item, so toggling an option means changing its select value
        // and rebinding; the view keeps no state of its own.
        faultState.setSelected(datum.isSelect());

        View linePadding = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
        View lineFull = ViewHolder.get(convertView, R.id.view_line_bottom_full);
        // The full-width divider from the shared layout is always hidden in this list.
        lineFull.setVisibility(View.GONE);
        // The inset divider is dropped only after the last option; with 2 options, position 1
        // hides it.
        if (position == getCount() - 1) {
            linePadding.setVisibility(View.GONE);
        } else {
            linePadding.setVisibility(View.VISIBLE);
        }
    }

}
