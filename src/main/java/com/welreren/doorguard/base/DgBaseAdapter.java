/*
 * Base ListView adapter that keeps the caller's list by reference and leaves row types, layouts
 * and binding to subclasses. getView inflates a row for the position's type only when there is no
 * view to reuse, then always calls initItemView. setTime and setFormatString help fill TextViews.
 */
package com.welreren.doorguard.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List adapter over the caller's list: subclasses give the row type, its layout and fill the row.
 */
public abstract class DgBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public DgBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Must return a value from 0 to getItemTypeCount() minus one, as ListView needs this range for
     * recycling.
     */
    protected abstract int getItemType(int position);

    protected abstract int getItemTypeCount();

    protected abstract int getLayoutId(int itemType);

    protected abstract void initItemView(View convertView, int position, T datum);

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem is never reached for it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getViewTypeCount() {
        return getItemTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view comes from a row of the same type and already has the right layout.
        // initItemView must set every field, because a recycled row keeps its old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(getItemType(position)), parent, false);
        }
        initItemView(convertView, position, getItem(position));
        return convertView;
    }

    /**
     * Shows a time in milliseconds as yyyy-MM-dd HH:mm.
     */
    protected void setTime(TextView textView, long time) {
        textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
    }

    /**
     * Shows the string resId with value put in its place holder.
     */
    protected void setFormatString(TextView textView, int resId, String value) {
        // Example: a resource of "%s cards" with the value "3" shows "3 cards".
        textView.setText(String.format(mContext.getString(resId), value));
    }
}
