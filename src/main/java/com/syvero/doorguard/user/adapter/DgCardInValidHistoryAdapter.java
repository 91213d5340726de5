/*
 * Binds each card give-out history record to a row of the give-out history layout, and shows the
 * state seal on every row. getView reuses the row it is given or inflates a new one, then looks up
 * the row's child views. It copies the community name, card type, holder title and two formatted
 * dates from the record at that position, and clears any label whose value is empty. Only the
 * first row shows the top spacer and only the last row shows the end cap; both are hidden on every
 * other row, so recycled rows stay correct.
 */
package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.tutils.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁 已失效的卡片发放历史记录
 */

public class DgCardInValidHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor always replaces this empty list with its argument, which may be null;
     * getCount then reports zero rows.
     */
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = new ArrayList<>();

    public DgCardInValidHistoryAdapter(Context context, List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> dataList) {
        mContext = context;
        mData = dataList;
    }


    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public TNPDoorGuardGiveOutAndAuthorizeHistoryResult getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the row's place in the list, not the
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tvTacticName;
        TextView tvCardType;
        TextView tvCardholder;
        TextView tvDispatchTime;
        TextView tvExpireTime;

        View ivSeal;
        View viewFirst;
        View viewLast;

        if (convertView == null) {
            // A recycled row is reused as is, so every label and visibility below is rewritten to
            // keep the previous record's values from showing.
            convertView = View.inflate(mContext, R.layout.item_door_guard_give_out_history, null);
        }

        tvTacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
        tvCardType = ViewHolder.get(convertView, R.id.tv_card_type);
        tvCardholder = ViewHolder.get(convertView, R.id.tv_cardholder);
        tvDispatchTime = ViewHolder.get(convertView, R.id.tv_dispatch_time);
        tvExpireTime = ViewHolder.get(convertView, R.id.tv_expire_time);
        ivSeal = ViewHolder.get(convertView, R.id.iv_card_history_state_seal);
        viewFirst = ViewHolder.get(convertView, R.id.view_top_place_holder);
        viewLast = ViewHolder.get(convertView, R.id.view_last);

        // The seal is made visible on each bind, whether the row is new or recycled.
        ivSeal.setVisibility(View.VISIBLE);

        TNPDoorGuardGiveOutAndAuthorizeHistoryResult historyInfo = getItem(position);

        //校区名称
        String communityName = historyInfo.getCommunityName();
        // A null or empty name writes an empty string instead of leaving a recycled row's old
        // text.
        if (!TextUtils.isEmpty(communityName)) {
            tvTacticName.setText(communityName);
        } else {
            tvTacticName.setText("");
        }

        //卡片类型名称
        String cardTypeName = historyInfo.getCardTypeName();
        if (!TextUtils.isEmpty(cardTypeName)) {
            tvCardType.setText(cardTypeName);
        } else {
            tvCardType.setText("");
        }

        //持卡人
        if (!TextUtils.isEmpty(historyInfo.title)) {
            // The holder comes from the public title field with a label prefix, so the title "Li"
            // shows the prefix followed by "Li".
            tvCardholder.setText("持卡人:" + historyInfo.title);
        } else {
            tvCardholder.setText("");
        }

        // Both dates are formatted before either label is set. Each label is cleared when its
        // formatted date is empty.
        String giveOutTimeStr = DataUtil.getDateFromLong(historyInfo.getCreated());
        String expireTimeStr = DataUtil.getDateFromLong(historyInfo.getExpireTime());
        //发放时间
        if (!TextUtils.isEmpty(giveOutTimeStr)) {
            tvDispatchTime.setText("发放时间: " + giveOutTimeStr);
        } else {
            tvDispatchTime.setText("");
        }

        //失效时间
        if (!TextUtils.isEmpty(expireTimeStr)) {
            tvExpireTime.setText("失效时间: " + expireTimeStr);
        } else {
            tvExpireTime.setText("");
        }

        //占位view，放在头部，解决与上方布局的间距
        if (position == 0) {
            viewFirst.setVisibility(View.VISIBLE);
        } else {
            viewFirst.setVisibility(View.GONE);
        }

        //线帽
        if (position == (getCount() - 1)) {
            viewLast.setVisibility(View.VISIBLE);
        } else {
            viewLast.setVisibility(View.GONE);
        }

        return convertView;
    }

}
