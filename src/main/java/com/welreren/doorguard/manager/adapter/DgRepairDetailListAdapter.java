/*
 * Shows the entries of one repair request's detail list: reporter name, mobile number, creation
 * time and description, using one row layout for all items.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDetailListBean;

import java.util.List;

public class DgRepairDetailListAdapter extends DgBaseAdapter<DgRepairDeviceDetailListBean> {
    public DgRepairDetailListAdapter(Context mContext, List<DgRepairDeviceDetailListBean> mData) {
        super(mContext, mData);
    }

    @Override
    public int getItemType(int position) {
        // Every row is type 0, which matches the single type reported by getItemTypeCount.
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
        // Views are looked up by ID on each bind through the ViewHolder helper.
        TextView tvUserName = ViewHolder.get(convertView, R.id.tv_dg_repair_user_name);
        TextView tvUserPhone = ViewHolder.get(convertView, R.id.tv_dg_repair_user_phone);
        TextView tvRepairCreateTime = ViewHolder.get(convertView, R.id.tv_dg_repair_first_apply_time);
        TextView tvRepairDesc = ViewHolder.get(convertView, R.id.tv_dg_repair_desc);

        tvUserName.setText(datum.getName());
        tvUserPhone.setText(datum.getMobile());
        // Time formatting is delegated to the inherited setTime helper, which is passed the bean's
        // raw create time.
        setTime(tvRepairCreateTime, datum.getCreateTime());
        tvRepairDesc.setText(datum.getDescription());
    }
}
