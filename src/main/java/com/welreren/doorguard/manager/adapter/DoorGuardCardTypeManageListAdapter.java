/*
 * Lists the card types configured on a door device. Each row has an icon chosen by type code, a
 * title, and a subtitle built from period, unit and price. getView reuses the holder stored in the
 * row's tag, and jointString turns the numeric unit and price into localized text. The hasMore
 * flag is fixed at construction and controls the right arrow on every row.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;

import java.util.List;

/**
 * 开门设备中配置的卡类型列表中
 */
public class DoorGuardCardTypeManageListAdapter extends BaseAdapter {

    private Context context;
    private List<TNPDoorGuardCardholderOutput> list;
    /**
     * true 时隐藏右侧箭头，false 时显示
     */
    private boolean hasMore;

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
        // A new row builds a holder that tags itself on the view, and a recycled row gets it back
        // from the tag. Both paths rely on the same layout.
        MyHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_guard_top_info, null);
            holder = new MyHolder(convertView);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // INVISIBLE keeps the arrow's space, so rows line up whether or not the arrow shows.
        holder.ivMore.setVisibility(hasMore ? View.INVISIBLE : View.VISIBLE);
        TNPDoorGuardCardholderOutput bean = getItem(position);

        //图片
        int res;
        // Codes 0 to 4 each map to their own drawable. Any other code, such as 7, falls back to
        // the code 0 icon.
        switch (bean.getCode()) {
            case 0:
                res = R.drawable.dg_card_type_0_owner;
                break;
            case 1:
                res = R.drawable.dg_card_type_1_tenant;
                break;
            case 2:
                res = R.drawable.dg_card_type_2_guest;
                break;
            case 3:
                res = R.drawable.dg_card_type_3_employee;
                break;
            case 4:
                res = R.drawable.dg_card_type_4_build;
                break;
            default:
                res = R.drawable.dg_card_type_0_owner;
                break;
        }
        holder.ivAvatar.setImageResource(res);
        //标题
        holder.tvTitle.setText(bean.getTitle());

        //子标题
        holder.tvSubTitle.setText(jointString(bean));

        //下划线
        if (position < getCount() - 1) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 拼接卡类型子标题
     */
    private String jointString(TNPDoorGuardCardholderOutput bean) {
        String unit;

        // Units 0 to 3 map to the year, month, day and hour strings, and any other value also uses
        // hour.
        switch (bean.getUnit()) {
            case 0://年
                unit = context.getResources().getString(R.string.dg_card_type_unit_year);
                break;
            case 1://月
                unit = context.getResources().getString(R.string.dg_card_type_unit_month);
                break;
            case 2://日
                unit = context.getResources().getString(R.string.dg_card_type_unit_day);
                break;
            case 3://小时
                unit = context.getResources().getString(R.string.dg_card_type_unit_hour);
                break;
            default:
                unit = context.getResources().getString(R.string.dg_card_type_unit_hour);
                break;
        }

        String str;
        // A price of 0 or less uses the free template with period and unit only. A positive price
        // is added as a third argument, turned into text by concatenating it with an empty string.
        if (bean.getPrice() <= 0) { //0免费
            str = String.format(context.getResources().getString(R.string.dg_card_type_until_free), bean.getPeriod(), unit);
        } else {
            // String.format uses the default locale. The template must take its arguments in this
            // order: period, unit, price text.
            str = String.format(context.getResources().getString(R.string.dg_card_type_until_price), bean.getPeriod(), unit, bean.getPrice() + "");
        }
        return str;
    }

    private class MyHolder {
        private ImageView ivMore, ivAvatar;
        private TextView tvTitle, tvSubTitle;
        private View dividerLine;

        public MyHolder(View convertView) {
            ivMore = (ImageView) convertView.findViewById(R.id.iv_top_info_more);
            ivAvatar = (ImageView) convertView.findViewById(R.id.siv_top_info_avatar);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_top_info_title);
            tvSubTitle = (TextView) convertView.findViewById(R.id.tv_top_info_subtitle);
            dividerLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(this);
        }
    }
}
