/*
 * Supplies a list view with one row per door-type name, inflating the door-type item layout and
 * putting the string at that position into its text view. The list can be swapped through setData,
 * and a null list counts as zero rows.
 */
package com.welreren.doorguard.manager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;

import java.util.List;

/**
 * 门类型列表
 */
public class DoorGuardDoorTypeAdapter extends BaseAdapter {
    private Activity mContext;
    private List<String> doorList;

    public DoorGuardDoorTypeAdapter(Activity context, List<String> doorList) {
        mContext = context;
        this.doorList = doorList;
    }


    /**
     * Only the reference is replaced, so the caller must call notifyDataSetChanged for the list
     * view to redraw with the new names.
     */
    public void setData(List<String> data) {
        this.doorList = data;
    }

    @Override
    public int getCount() {
        return doorList == null ? 0 : doorList.size();
    }

    @Override
    public String getItem(int position) {
        return doorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_door_type, null);
        }
        TextView doorType = (TextView) ViewHolder.get(convertView, R.id.tv_door_type);
        String doorName = doorList.get(position);
        if (doorType != null) {
            doorType.setText(doorName);
        }

        return convertView;
    }
}
