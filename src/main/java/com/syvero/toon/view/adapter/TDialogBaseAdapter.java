/*
 * Binds a list of TDialogBean entries to the rows of a dialog menu and shows at most the first
 * six. Each row is inflated once from item_tdialog_operate and then reused. It is filled with the
 * entry's name and colour, and the divider under the last shown row is hidden.
 */
package com.syvero.toon.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class TDialogBaseAdapter extends BaseAdapter {
    private List<TDialogBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    public TDialogBaseAdapter(Context context,
                              List<TDialogBean> list) {
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            // Caps the row count at six. A list of 10 entries gives 6, so entries past index 5 are
            // never bound.
            return mList.size() > 6 ? 6 : mList.size();
        }
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tdialog_operate,
                    parent, false);
        }
        TextView textView = ViewHolder.get(convertView,
                R.id.operate_tdialog_tv);
        View line = ViewHolder.get(convertView,
                R.id.operate_tdialog_divider);

        TDialogBean bean = mList.get(position);

        if (!TextUtils.isEmpty(bean.getName())) {
            textView.setText(bean.getName());
        }
        // A colour of 0 counts as unset, so the row falls back to the
        // operate_dialog_bottom_str_color resource.
        if (bean.getColor() != 0) {
            textView.setTextColor(bean.getColor());
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.operate_dialog_bottom_str_color));
        }
        // Compares with getCount() rather than the list size. With 8 entries, row 5 is the last
        // one shown and so loses its divider.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
