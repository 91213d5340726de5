/*
 * Shows a list of icon URLs as fixed-size square cells in a grid and frames the cell whose index
 * was last given to setPosition. setData swaps the list and setPosition moves the frame, and both
 * refresh the grid at once. getView loads each cell's image from its URL through the shared image
 * loader.
 */
package com.syvero.forum.view.link;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvero.toon.imageloader.ToonImageLoader;

import java.util.List;

/**
 * Cells of the icon picker grid; the chosen cell is framed.
 */
class LinkIconAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> mIcons;
    /**
     * Index of the framed cell. The start value -1 matches no cell, so nothing is framed until
     * setPosition is called.
     */
    private int mPosition = -1;

    LinkIconAdapter(Context context, List<String> icons) {
        mContext = context;
        mIcons = icons;
    }

    public void setData(List<String> icons) {
        mIcons = icons;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells before data arrives.
        return mIcons == null ? 0 : mIcons.size();
    }

    @Override
    public String getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            // 56 dp in pixels, e.g. 168 px at density 3, which gives 21 px of padding on each side
            // from size / 8.
            int size = (int) (56 * mContext.getResources().getDisplayMetrics().density);
            icon = new ImageView(mContext);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setPadding(size / 8, size / 8, size / 8, size / 8);
        }
        // Set on every bind, not only for new cells, because a recycled cell still carries the
        // frame of the position it last showed.
        icon.setBackgroundColor(position == mPosition ? Color.parseColor("#3296FA") : Color.TRANSPARENT);
        ToonImageLoader.getInstance().displayImage(getItem(position), icon);
        return icon;
    }
}
