/*
 * Lists a vCard's custom fields as label/value rows for a ListView, in either an edit style or a
 * read-only display style fixed at construction. Rows come straight from the bean list;
 * refreshData swaps the list and redraws. clear drops the context and list, after which getCount
 * reports 0.
 */
package com.garlatro.card.base.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.syvero.tutils.ui.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 名片配置界面Adapter
 */
public class CardCustomFieldAdapter extends BaseAdapter {

    private Context context;
    private List<TNPCustomFieldBean> dataList;
    /**
     * Chosen once in the constructor; it selects divider visibility, the arrow icon and the title
     * colour in getView.
     */
    private final boolean isEdit;

    public CardCustomFieldAdapter(Context context,
                                  List<TNPCustomFieldBean> dataList,
                                  boolean isEdit) {
        this.context = context;
        this.dataList = dataList;
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        // A null list, for example after clear, is treated as empty.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string rather than null when no list is held.
        return dataList != null ? (Serializable) dataList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they are; every visibility and text below is set again, so
        // nothing carries over from another position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tcard_list_item_custom_field, null);
        }
        TNPCustomFieldBean cardCustomField = dataList.get(position);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
        TextView value = (TextView) ViewHolder.get(convertView, R.id.tv_value);
        ImageView arrowIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_arrow);
        // In display mode with three items, row 0 shows the top and aligned dividers, row 1 only
        // the aligned one and row 2 only the bottom one.
        if (isEdit) {
            // This condition holds for every valid position, so in edit mode the aligned divider
            // shows on each row.
            ViewHolder.get(convertView, R.id.v_driver_align_value).setVisibility(position <= dataList.size() - 1 ? View.VISIBLE : View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            title.setTextColor(Color.parseColor("#383838"));
        } else {
            //隐藏条目底部的分割线, 当前条目为最后一个条目则显示
            ViewHolder.get(convertView, R.id.v_driver_bottom).setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
            //隐藏条目顶部的分割线, 当前条目为第一个条目则显示
            ViewHolder.get(convertView, R.id.v_driver_top).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            //隐藏底部的分割线对齐条目value分割线, 当前条目为最后一个条目则不显示
            ViewHolder.get(convertView, R.id.v_driver_align_value).setVisibility(position >= dataList.size() - 1 ? View.GONE : View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#777E8C"));
        }
        title.setText(cardCustomField.getFieldName());
        value.setText(cardCustomField.getFieldValue());
        return convertView;
    }

    public void refreshData(List<TNPCustomFieldBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<TNPCustomFieldBean> getData() {
        return dataList;
    }

    /**
     * Releases the context and data; getCount then returns 0 until refreshData supplies a new
     * list.
     */
    public void clear() {
        this.context = null;
        this.dataList = null;
    }
}
