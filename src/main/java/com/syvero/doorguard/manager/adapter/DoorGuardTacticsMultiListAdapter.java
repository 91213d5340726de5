package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.bean.TNPDoorGuardTacticsOutput;

import java.util.List;

/**
 * Tactic rows with a card count changed by minus and plus buttons.
 */
public class DoorGuardTacticsMultiListAdapter extends BaseAdapter {
    private Context context;
    private List<TNPDoorGuardTacticsOutput> list;

    public DoorGuardTacticsMultiListAdapter(Context context, List<TNPDoorGuardTacticsOutput> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TNPDoorGuardTacticsOutput getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    View.OnClickListener imgInfoListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // Views are looked up once per inflated row and kept in the row's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_card_apply_list, null);
            holder = new MyHolder();
            holder.tacticName = (TextView) convertView.findViewById(R.id.tv_item_card_apply_name);
            holder.tacticNum = (TextView) convertView.findViewById(R.id.tv_item_card_apply_num);
            holder.tacticNumMin = convertView.findViewById(R.id.tv_item_card_apply_min);
            holder.tacticNumAdd = convertView.findViewById(R.id.tv_item_card_apply_add);
            holder.view_line_top = convertView.findViewById(R.id.view_line_top);
            holder.view_line_bottom = convertView.findViewById(R.id.view_line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        initItemView(holder, position);
        return convertView;
    }

    public void setImgInfoListener(View.OnClickListener imgInfoListener) {
        this.imgInfoListener = imgInfoListener;
    }

    private void initItemView(final MyHolder holder, final int position) {
        TNPDoorGuardTacticsOutput bean = list.get(position);
        holder.tacticName.setText(bean.getName());
        holder.tacticNum.setText(String.valueOf(bean.getCardCount()));
        // Minus is enabled only above 1 and plus only below 5. For example, at 5 only minus works,
        // so clicks keep the count between 1 and 5. A count outside that range in the data is
        // shown as it is.
        holder.tacticNumMin.setSelected(bean.getCardCount() > 1);
        holder.tacticNumMin.setEnabled(bean.getCardCount() > 1);
        holder.tacticNumAdd.setSelected(bean.getCardCount() < 5);
        holder.tacticNumAdd.setEnabled(bean.getCardCount() < 5);
        // Listeners read the position back from the clicked view, so a recycled row gets its
        // current position on every bind.
        holder.tacticNum.setTag(position);
        holder.tacticNumMin.setTag(position);
        holder.tacticNumAdd.setTag(position);
        // The listener is replaced on each bind. The new count is written to the list item, and
        // notifyDataSetChanged rebinds all rows with the updated button states.
        holder.tacticNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                list.get(position).setCardCount(list.get(position).getCardCount() + 1);
                notifyDataSetChanged();
            }
        });
        holder.tacticNumMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                list.get(position).setCardCount(list.get(position).getCardCount() - 1);
                notifyDataSetChanged();
            }
        });
        // The tag was set to the position just above, so these checks always pass. The top line
        // shows only on the first row, and the bottom line is hidden on the last.
        if (holder.tacticNum.getTag() != null && holder.tacticNum.getTag() instanceof Integer) {
            if ((int) holder.tacticNum.getTag() == 0) {// 第一个
                holder.view_line_top.setVisibility(View.VISIBLE);
            } else {
                holder.view_line_top.setVisibility(View.GONE);
            }
            if ((int) holder.tacticNum.getTag() == list.size() - 1) {
                holder.view_line_bottom.setVisibility(View.GONE);
            } else {
                holder.view_line_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class MyHolder {
        public TextView tacticName;
        public TextView tacticNum;
        public View tacticNumMin;
        public View tacticNumAdd;
        public View view_line_top, view_line_bottom;
    }
}
