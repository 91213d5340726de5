/*
 * Lists door guard key entries by title. Each row has a right arrow, and every row but the last
 * has an inset divider, while the tactic icon is always hidden. getView reuses the row view when
 * one is passed in and fully rebinds it through initItem.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.List;

/**
 * 设备列表adapter
 */
public class DgDeviceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then reports 0, so no rows are requested.
     */
    private List<TNPDoorGuardKeyListOutput> list;

    public DgDeviceListAdapter(Context context, List<TNPDoorGuardKeyListOutput> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TNPDoorGuardKeyListOutput getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the row's root layout params are not taken from
            // the list.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_list, null);
        }
        initItem(convertView,position);
        return convertView;
    }

    /**
     * 设置item 的数据
     */
    private void  initItem(View convertView, int position) {
        // A fresh holder is created on each bind. Its constructor hides the divider, and the
        // position check below then sets it again.
        MyViewHolder holder=new MyViewHolder(convertView);

        TNPDoorGuardKeyListOutput bean = list.get(position);
        holder.tacticName.setText(bean.getBizTitle());
        // The icon is hidden on every row, whether the view is new or recycled.
        holder.ivTacticIcon.setVisibility(View.GONE);

        // Only the final row drops its divider; of 3 entries, positions 0 and 1 show it.
        if (position == list.size() - 1) {
            holder.dividerLinePaddingLeft.setVisibility(View.GONE);
        } else {
            holder.dividerLinePaddingLeft.setVisibility(View.VISIBLE);
        }

        holder.tacticMore.setVisibility(View.VISIBLE);
    }



    class MyViewHolder{
        ImageView ivTacticIcon;
        TextView tacticName;
        View tacticMore;
        View dividerLinePaddingLeft;

        public MyViewHolder(View convertView) {
            ivTacticIcon= ViewHolder.get(convertView,R.id.iv_tactic_icon);
            tacticName=ViewHolder.get(convertView,R.id.tv_tactic_name);
            tacticMore=ViewHolder.get(convertView,R.id.iv_tactic_more);
            dividerLinePaddingLeft = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
            dividerLinePaddingLeft.setVisibility(View.GONE);
        }
    }
}
