/*
 * Binds application or repair list entries to a single row layout that shows name, creation date,
 * tactic name and a dispose-state text. The base adapter picks the layout and calls initItemView
 * for each row. setDone switches the state column on or off for every row at once. Rows that are
 * already bound keep their old state text until they are bound again.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.bean.DgRepairListItemInfo;
import com.welreren.doorguard.manager.util.DataUtil;

import java.util.List;

/**
 * @Title: 卡证申请 维修
 * @Description: Card application Repair  performed detailed interface adapter
 * 卡证申请 维修 -- 执行详情的适配器
 */

public class DgCardApplyDisposeAdapter extends DgBaseAdapter<DgRepairListItemInfo> {
    /**
     * Shared by every row and false until setDone is called, so by default the state column is
     * left blank.
     */
    private boolean isDone;

    /**
     * 有参构造方法
     *
     * @param context 上下文环境
     * @param data    list 数据源
     */
    public DgCardApplyDisposeAdapter(Context context, List<DgRepairListItemInfo> data) {
        super(context, data);
    }

    @Override
    protected int getItemType(int position) {
        // Only one row type exists, so each position maps to type 0, which matches the type count
        // of 1 below.
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    /**
     * 获取布局文件
     *
     * @param itemType 布局 item
     * @return 此 item 的布局 id
     */
    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_card_apply_dispose_list;
    }

    /**
     * 初始化item布局
     *
     * @param convertView item
     * @param position    当前条目position
     * @param datum       当前条目的数据
     */
    @Override
    protected void initItemView(final View convertView, int position, final DgRepairListItemInfo datum) {
        // A fresh holder is created on each bind, so the view lookups run every time a row is
        // bound.
        MyHolder holder = new MyHolder(convertView);

        long date = datum.getCreated();

        holder.tvFeedName.setText(datum.getName());
        holder.tvApplyDate.setText(DataUtil.getDateFromLong(date));
        holder.tvFeedInfo.setText(datum.tacticName);

        // The state text depends on the adapter-wide flag, not on the item, so in pending mode
        // every row's state is empty.
        if (isDone()) {
            holder.tvState.setText(DataUtil.getDisposeState(datum.getState()));

        } else {
            holder.tvState.setText("");
        }

        // Only the last row hides its divider; with 3 items, position 2 hides it while positions 0
        // and 1 show it.
        if (position == getCount() - 1) {
            holder.halfLine.setVisibility(View.GONE);

        } else {
            holder.halfLine.setVisibility(View.VISIBLE);

        }

    }

    class MyHolder {

        TextView tvFeedName;
        TextView tvFeedInfo;
        TextView tvApplyDate;
        TextView tvState;
        View halfLine;


        public MyHolder(View view) {
            tvFeedName = (TextView) view.findViewById(R.id.tv_name_feed);
            tvFeedInfo = (TextView) view.findViewById(R.id.tv_info_feed);
            tvApplyDate = (TextView) view.findViewById(R.id.tv_date);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            halfLine = view.findViewById(R.id.view_line);

            view.setTag(this);
        }
    }

}
