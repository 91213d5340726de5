/*
 * Backs a list of door category names as plain text rows, one string per row. The list is taken by
 * reference in the constructor or through setData and read directly on each getCount and getView
 * call. Each row's view is inflated only when the list view offers no view to recycle, and its
 * text is then overwritten.
 */
package com.syvero.doorguard.manager.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

/**
 * @Description: 选择门的分类的适配器
 */
public class DoorGuardDoorTypeAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> doorList;

    public DoorGuardDoorTypeAdapter(Activity context, List<String> doorList) {
        mContext = context;
        this.doorList = doorList;
    }

    /**
     * Swaps the backing list by reference; nothing here asks the list view to redraw.
     */
    public void setData(List<String> mDoorlist) {
        this.doorList = mDoorlist;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the list view never calls getItem or getView on it.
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_guard_door_type, null);
        }

        TextView doorType = ViewHolder.get(convertView, R.id.tv_door_type);

        String doorName = doorList.get(position);

        // The text is set only when the layout holds this id; otherwise the row keeps its inflated
        // text.
        if(doorType != null){
            doorType.setText(doorName);
        }


        return convertView;
    }
}
