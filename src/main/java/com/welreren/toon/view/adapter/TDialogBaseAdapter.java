/*
 * Feeds a list of TDialogBean entries into the rows of an operate dialog and shows at most six of
 * them. getView inflates a row layout or reuses one, then writes the bean's name and colour into
 * the row's text view. The divider is hidden only under the last row shown, so the cap in getCount
 * also decides where the divider disappears.
 */
package com.welreren.toon.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.toon.view.R;
import com.welreren.toon.view.bean.TDialogBean;

import java.util.List;

public class TDialogBaseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TDialogBean> mList;

    public TDialogBaseAdapter(Context context,List<TDialogBean> list) {
        this.mList = list;
        mContext = context;
        //找到Inflater，用于解析菜单布局文件
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        if( mList == null || mList.size() == 0){
            return 0;
        }
        int count = 0;
        // Longer lists are cut to their first six entries: with eight beans getCount gives 6, and
        // positions 6 and 7 are never requested.
        if (mList.size() > 6) {
            count = 6;
        } else{
            count = mList.size();
        }
        return count;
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
        View view = convertView;
        if(view == null){
            view = mInflater.inflate(R.layout.toon_item_tdialog_operate, parent, false);
        }
        TextView textView = ViewHolder.get(view,R.id.operate_tdialog_tv);
        View divider = ViewHolder.get(view,R.id.operate_tdialog_divider);

        TDialogBean tDialogBean = mList.get(position);
        if(!TextUtils.isEmpty(tDialogBean.getName())){
            textView.setText(tDialogBean.getName());
        }

        // A colour of 0 counts as unset, so the resource colour is used instead. A reused row
        // keeps the colour it was last given, which is why both branches set one.
        if(tDialogBean.getColor()!=0){
            textView.setTextColor(tDialogBean.getColor());
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.operate_dialog_bottom_str_color));
        }

        // This compares against the capped count, not the list size: with eight beans the divider
        // is hidden on position 5.
        if(position==getCount()-1){
            divider.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
