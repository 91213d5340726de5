/*
 * Shows tactic names in one of three row styles picked by viewType. Type 2 uses the selectable
 * apply layout and reflects each item's select flag. Types 0 and 1 use the tactic list layout, and
 * type 0 also shows the more-arrow. getView inflates a layout only for new rows, and initItem
 * looks up fresh view references through MyViewHolder on every bind.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;

import java.util.List;

public class DoorGuardTacticsListAdapter extends BaseAdapter {
    private Context context;
    private List<TNPDoorGuardTacticsOutput> list;
    private int viewType;//0 进入 1 编辑 2 选中

    public DoorGuardTacticsListAdapter(Context context, List<TNPDoorGuardTacticsOutput> list, int viewType) {
        this.context = context;
        this.list = list;
        this.viewType = viewType;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // viewType is fixed in the constructor, so all rows share one layout and a recycled
            // view always matches the ids that MyViewHolder looks up.
            if (viewType == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_card_apply_select_list, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_tactict_list, null);
            }
        }
        initItem(convertView, position);
        return convertView;
    }

    private void initItem(View convertView, int position) {
        // A new holder is made on each bind; it hides the divider first, and the code below shows
        // it again on every row except the last.
        MyViewHolder holder = new MyViewHolder(convertView, viewType);
        TNPDoorGuardTacticsOutput bean = list.get(position);
        if (viewType == 2) {
            holder.tacticState.setSelected(bean.isSelect());
        } else if (viewType == 0) {
            holder.tacticMore.setVisibility(View.VISIBLE);
        }
        holder.tacticName.setText(bean.getName());
        if (position == list.size() - 1) {
            holder.dividerLinePaddingLeft.setVisibility(View.GONE);
        } else {
            holder.dividerLinePaddingLeft.setVisibility(View.VISIBLE);
        }
    }

    class MyViewHolder {
        TextView tacticName;
        View tacticState;
        View tacticMore;
        View dividerLinePaddingLeft;

        /**
         * Different ids are looked up per layout: for viewType 2 tacticMore stays null, and
         * otherwise tacticState stays null, so any caller must branch on the same viewType.
         */
        public MyViewHolder(View convertView, int viewType) {
            if (viewType == 2) {
                tacticName = (TextView) ViewHolder.get(convertView, R.id.tv_apply_tactic_name);
                tacticState = ViewHolder.get(convertView, R.id.iv_apply_tactic_state);
            } else {
                tacticName = (TextView) ViewHolder.get(convertView, R.id.tv_tactic_name);
                tacticMore = ViewHolder.get(convertView, R.id.iv_tactic_more);
            }
            dividerLinePaddingLeft = ViewHolder.get(convertView, R.id.view_line_bottom_pad_left);
            dividerLinePaddingLeft.setVisibility(View.GONE);
        }
    }
}
