/*
 * Shows the selectable dispose types, each row with a message and an indicator driven by the
 * item's select flag. Selection state lives in the beans, so the caller changes the flags and
 * redraws the list to update the indicators.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;

import java.util.List;

public class DgRepairDeviceDisposeTypeAdapter extends DgBaseAdapter<DgRepairDeviceDisposeTypeResult> {

    /**
     * 报修处理类型选择列表
     */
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
    protected void initItemView(final View convertView, final int position, DgRepairDeviceDisposeTypeResult datumData) {
        TextView faultName = (TextView) ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
        View faultState = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
        faultName.setText(datumData.getMsg());
        // This toggles the indicator's selected state rather than its visibility.
        faultState.setSelected(datumData.isSelect());

        View linePadding = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
        View lineFull = ViewHolder.get(convertView, R.id.view_line_bottom_full);
        // The full-width divider is always hidden. Only the inset divider separates rows, and the
        // last row shows neither.
        lineFull.setVisibility(View.GONE);
        if (position == getCount() - 1) {
            linePadding.setVisibility(View.GONE);
        } else {
            linePadding.setVisibility(View.VISIBLE);
        }
    }
}
