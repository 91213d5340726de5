/*
 * Shows card type entries as header-style rows, each with an avatar chosen by type code, a title
 * and a subtitle giving the validity period, unit and price. getView inflates a row and builds its
 * holder only for new views. For reused views it takes the holder back from the view tag, which
 * the holder constructor sets. jointString builds the subtitle from string resources, choosing a
 * free or a priced template by the price.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

import java.util.List;

/**
 * 文件名称: DoorGuardCardTypeManageListAdapter
 * 文件描述: 某张卡证类型的头部显示
 */
public class DoorGuardCardTypeManageListAdapter extends BaseAdapter {
    private Context context;
    private List<TNPDoorGuardCardholderOutput> list;
    /**
     * Fixed at construction; true makes the more arrow INVISIBLE, keeping its space, and false
     * shows it.
     */
    private boolean hasMore = false;

    public DoorGuardCardTypeManageListAdapter(Context context, List<TNPDoorGuardCardholderOutput> list, boolean hasMore) {
        this.context = context;
        this.list = list;
        this.hasMore = hasMore;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TNPDoorGuardCardholderOutput getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_top_info, null);
            holder = new MyHolder(convertView);
        } else {
            // The holder was stored as this view's tag when the row was first inflated.
            holder = (MyHolder) convertView.getTag();
        }

        holder.ivMore.setVisibility(hasMore ? View.INVISIBLE : View.VISIBLE);

        TNPDoorGuardCardholderOutput bean = getItem(position);

        int resId;
        // Codes 0 to 4 each map to their own drawable, and any other code falls back to the code 0
        // image; for example, code 7 shows the same avatar as code 0.
        switch (bean.getCode()){
            case 0:// 业主
                resId = R.drawable.dg_card_type_0_owner;
                break;
            case 1:// 租户
                resId = R.drawable.dg_card_type_1_tenant;
                break;
            case 2: // 访客
                resId = R.drawable.dg_card_type_2_guest;
                break;
            case 3://员工
                resId = R.drawable.dg_card_type_3_employee;
                break;
            case 4: // 施工
                resId = R.drawable.dg_card_type_4_build;
                break;

            default: // 默认
                resId = R.drawable.dg_card_type_0_owner;
                break;

        }
        holder.ivAvatar.setImageResource(resId);

        holder.tvTitle.setText(bean.getTitle());
        holder.tvSubTitle.setText(jointString(bean));

        // The divider shows under every row except the last; with 3 rows, only position 2 hides
        // it.
        if (position < (getCount() - 1)) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Unit codes 0 to 3 map to the year, month, day and hour strings, and any other code also
     * yields the hour string.
     */
    private String jointString(TNPDoorGuardCardholderOutput bean) {
        String unit;
        switch (bean.getUnit()) {
            case 0: // 年
                unit = context.getResources().getString(R.string.dg_card_type_unit_year);
                break;
            case 1: // 月
                unit = context.getResources().getString(R.string.dg_card_type_unit_month);
                break;
            case 2:// 日
                unit = context.getResources().getString(R.string.dg_card_type_unit_day);
                break;
            case 3:// 小时
                unit = context .getResources().getString(R.string.dg_card_type_unit_hour);
                break;

            default:
                unit = context .getResources().getString(R.string.dg_card_type_unit_hour);
                break;
        }

        String text ;
        // Prices of zero or less use the free template filled with period and unit; for example,
        // period 6 and unit 1 give 6 and the month string.
        if (bean.getPrice() <= 0) {
            text = String.format(context .getResources().getString(R.string.dg_card_type_until_free) ,bean.getPeriod(),unit);
        }else {
            // The price is concatenated into a String, so this template must take it with %s; for
            // example, a price of 30 is passed as "30".
            text = String.format(context .getResources().getString(R.string.dg_card_type_until_price) ,bean.getPeriod(),unit ,"" +bean.getPrice() );
        }

        return text;
    }

    private class MyHolder {
        private ImageView ivMore;

        private ImageView ivAvatar;

        private TextView tvTitle;

        private TextView tvSubTitle;

        private View dividerLine;

        public MyHolder(View convertView) {
            ivMore = (ImageView) convertView.findViewById(R.id.iv_top_info_more);
            ivAvatar = (ImageView) convertView.findViewById(R.id.siv_top_info_avatar);

            tvTitle = (TextView) convertView.findViewById(R.id.tv_top_info_title);
            tvSubTitle = (TextView) convertView.findViewById(R.id.tv_top_info_subtitle);

            dividerLine = convertView.findViewById(R.id.view_line);

            // Storing the holder on the view is what lets the else branch in getView recover it
            // for reused rows.
            convertView.setTag(this);

        }
    }

}
