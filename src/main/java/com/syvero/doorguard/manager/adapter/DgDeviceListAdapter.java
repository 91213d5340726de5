/*
 * A plain BaseAdapter over key-list entries that shows each entry's business title in the tactic
 * row layout. getView inflates a row only when no view is handed back for reuse, then initItem
 * rebinds every view through a fresh holder. The icon is hidden and the more arrow shown on every
 * row. Only the inset divider varies with the position.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * 文件名称: DgDeviceListAdapter
 * 文件描述: 门禁设备列表适配器
 */
public class DgDeviceListAdapter extends BaseAdapter {
    private Context context;
    private List<TNPDoorGuardKeyListOutput> list;

    public DgDeviceListAdapter(Context context, List<TNPDoorGuardKeyListOutput> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any position in that case.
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
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_list, null);
        }
        initItem(convertView, position);
        return convertView;
    }

    private void initItem(View convertView, int position) {
        // The holder constructor hides the divider, but the position check below always sets it
        // again, so that initial value never lasts.
        MyViewHolder holder = new MyViewHolder(convertView);

        TNPDoorGuardKeyListOutput bean = list.get(position);

        holder.tacticName.setText(bean.getBizTitle());

        holder.ivTacticIcon.setVisibility(View.GONE);

        // Only the final row lacks the inset divider; with 4 entries, position 3 hides it.
        if (position == list.size() - 1) {
            holder.dividerLinePaddingLeft.setVisibility(View.GONE);
        } else {
            holder.dividerLinePaddingLeft.setVisibility(View.VISIBLE);
        }

        holder.tacticMore.setVisibility(View.VISIBLE);

    }

    class MyViewHolder {
        ImageView ivTacticIcon;
        TextView tacticName;
        View tacticMore,
                dividerLinePaddingLeft;

        public MyViewHolder(View convertView) {
            ivTacticIcon = ViewHolder.get(convertView, R.id.iv_tactic_icon);
            tacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
            tacticMore = ViewHolder.get(convertView, R.id.iv_tactic_more);
            dividerLinePaddingLeft = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);

            dividerLinePaddingLeft.setVisibility(View.GONE);
        }
    }

}
