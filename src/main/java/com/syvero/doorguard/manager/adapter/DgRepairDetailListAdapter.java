/*
 * Shows one row per repair record with the reporter's name, mobile number, creation time and
 * description. It uses a single layout that the base adapter inflates and hands to initItemView.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DgRepairDetailListAdapter extends DgBaseAdapter<DgRepairDeviceDetailListBean> {

    public DgRepairDetailListAdapter(Context mContext, List<DgRepairDeviceDetailListBean> mData) {
        super(mContext, mData);
    }

    /**
     * Declared public here while the other overrides stay protected; it still returns the single
     * type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_dg_repair_detail_list;
    }

    @Override
    protected void initItemView(View convertView, int position, DgRepairDeviceDetailListBean datum) {

        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_dg_repair_user_name);
        TextView tvUserPhone = ViewHolder.get(convertView, R.id.tv_dg_repair_user_phone);
        TextView tvRepairCreateTime = ViewHolder.get(convertView, R.id.tv_dg_repair_first_apply_time);
        TextView tvRepairDesc = ViewHolder.get(convertView, R.id.tv_dg_repair_desc);

        tvUserName.setText(datum.getName());
        tvUserPhone.setText(datum.getMobile());
        // The time goes straight to the base adapter's setTime, with no zero check on the value
        // first.
        setTime(tvRepairCreateTime, datum.getCreateTime());
        tvRepairDesc.setText(datum.getDescription());
    }
}
