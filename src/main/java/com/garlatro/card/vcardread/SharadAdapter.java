/*
 * Adapter that shows a list of labels as centred, padded TextViews. setList swaps in the data and
 * refreshes the view.
 */
package com.garlatro.card.vcardread;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of action labels in the reader's share popup.
 */
public class SharadAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<String> mList = new ArrayList<>();

    public SharadAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<String> list) {
        // A null list becomes empty. Other lists are kept by reference, not copied.
        mList = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 16 dp converted to pixels; at density 2.0 that is 32 px on each side.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position));
        return view;
    }
}
