/*
 * Shows the history of cards sent out. Each row has a tactic name, card type, holder name, send
 * time and a status label. Every text field is cleared before it is filled, so a recycled row
 * never keeps the previous item's text when a value is missing. The status text comes from
 * indexing DGConstants.CardStatus with the card state.
 */
package com.welreren.doorguard.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.util.DataUtil;

import java.util.List;

public class DoorGuardDispatchCardHistoryAdapter extends DgBaseAdapter<DgCardDistributeHistoryResult> {

    public DoorGuardDispatchCardHistoryAdapter(Context mContext, List<DgCardDistributeHistoryResult> mData) {
        super(mContext, mData);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_door_guard_dispatch_card_history;
    }

    @Override
    protected void initItemView(final View convertView, final int position, final DgCardDistributeHistoryResult datum) {
        // A new holder is made on each bind, which looks every view up again; it is not stored in
        // the view's tag.
        MyHolder holder = new MyHolder(convertView);

        //入场策略
        String tacticName = datum.getTacticName();
        // An empty value leaves the view blank.
        holder.tvTacticName.setText("");
        if (!TextUtils.isEmpty(tacticName)) {
            holder.tvTacticName.setText(tacticName);
        }

        //卡类型
        String cardTypeName = datum.getCardTypeName();
        holder.tvCardType.setText("");
        if (!TextUtils.isEmpty(cardTypeName)) {
            holder.tvCardType.setText(cardTypeName);
        }

        //持卡人
        String name = datum.getName();
        holder.tvCardholder.setText("");
        if (!TextUtils.isEmpty(name)) {
            // The name is passed with a string resource ID to the inherited setFormatString
            // helper, so the label around it comes from that resource.
            setFormatString(holder.tvCardholder, R.string.dg_card_history_holder_name, name);
        }

        //发卡时间
        long dispatchTime = datum.getCreated();
        holder.tvDispatchTime.setText("");
        // A time of 0 or less, or an empty formatted date, leaves the send time blank.
        if (dispatchTime > 0) {
            String dispatchTimeStr = DataUtil.getDateFromLong(dispatchTime);
            if (!TextUtils.isEmpty(dispatchTimeStr)) {
                setFormatString(holder.tvDispatchTime, R.string.dg_card_history_send_time, dispatchTimeStr);
            }
        }

        //卡状态
        int cardStatus = datum.getState();
        // A state outside the array bounds hides the label instead of throwing. If the array had 3
        // entries, state 3 or -1 would hide it.
        if (cardStatus >=0 && cardStatus < DGConstants.CardStatus.length) {
            holder.tvCardStatus.setText(DGConstants.CardStatus[cardStatus]);
            // Visibility is set in both branches because a recycled row may have hidden the label
            // earlier.
            holder.tvCardStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvCardStatus.setVisibility(View.GONE);
        }

        // The last row hides its divider; with 6 records, only position 5 does.
        holder.mLine.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    class MyHolder {

        TextView tvTacticName, tvCardType, tvCardholder, tvDispatchTime, tvCardStatus;
        View mLine;

        public MyHolder(View convertView) {
            tvTacticName = (TextView) ViewHolder.get(convertView, R.id.tv_tactic_name);
            tvCardType = (TextView) ViewHolder.get(convertView, R.id.tv_card_type);
            tvCardholder = (TextView) ViewHolder.get(convertView, R.id.tv_cardholder);
            tvDispatchTime = (TextView) ViewHolder.get(convertView, R.id.tv_dispatch_time);
            tvCardStatus = (TextView) ViewHolder.get(convertView, R.id.tv_card_status);

            mLine = ViewHolder.get(convertView, R.id.view_line);
        }
    }
}
