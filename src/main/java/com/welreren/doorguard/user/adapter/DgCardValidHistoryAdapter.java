/*
 * Binds give-out and authorize history rows onto the same history row layout through
 * DgBaseAdapter. DgBaseAdapter holds the list and calls initItemView with each row view and its
 * item. There is one row type and one layout. Each bind fills or clears the text labels and sets
 * the top and bottom spacers. When validState is 1, it also shows the invalid stamp.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.List;

/**
 * <p>发放/授权记录页面的Adapter，validState为1时显示失效印章</p>
 */

public class DgCardValidHistoryAdapter extends DgBaseAdapter<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> {

    /**
     * Fixed for the adapter's lifetime; only the value 1 is tested, so every row of one adapter
     * gets the same stamp treatment.
     */
    private int validState;
    public DgCardValidHistoryAdapter(Context mContext, List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData, int validState) {
        super(mContext, mData);
        this.validState = validState;
    }

    @Override
    protected int getItemType(int position) {
        // A single row type means any recycled view can be reused for any position.
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        // The layout is shared with the invalid-history adapter, so both depend on the same child
        // view ids.
        return R.layout.item_door_guard_give_out_history;
    }

    @Override
    protected void initItemView(View convertView, int position, TNPDoorGuardGiveOutAndAuthorizeHistoryResult datum) {

        TextView tvTacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
        TextView tvCardType = ViewHolder.get(convertView, R.id.tv_card_type);

        TextView tvCardholder = ViewHolder.get(convertView, R.id.tv_cardholder);
        TextView tvDispatchTime = ViewHolder.get(convertView, R.id.tv_dispatch_time);
        TextView tvExpireTime = ViewHolder.get(convertView, R.id.tv_expire_time);
        View viewFirst = ViewHolder.get(convertView, R.id.view_top_place_holder);

        View viewLast = ViewHolder.get(convertView, R.id.view_last);

        // The stamp is only ever made visible here and never hidden; with any other validState it
        // keeps whatever visibility the layout gives it.
        if(validState == 1){
            View ivStamp = ViewHolder.get(convertView, R.id.iv_invalid_stamp);
            ivStamp.setVisibility(View.VISIBLE);
        }

        String communityName = datum.getCommunityName();
        if(!TextUtils.isEmpty(communityName)){
            tvTacticName.setText(communityName);
        } else {
            tvTacticName.setText("");
        }

        String cardTypeName = datum.getCardTypeName();
        if(!TextUtils.isEmpty(cardTypeName)){
            tvCardType.setText(cardTypeName);
        } else {
            tvCardType.setText("");
        }

        // Fields are cleared when empty, so a reused row shows no old text for an empty value.
        if(!TextUtils.isEmpty(datum.title)){
            tvCardholder.setText("持卡人:"+datum.title);
        } else {
            tvCardholder.setText("");
        }

        // Both times are long values formatted by DataUtil.getDateFromLong; an empty result clears
        // the matching label instead of showing just a prefix.
        String giveOutTimeStr = DataUtil.getDateFromLong(datum.getCreated());
        String expireTimeStr = DataUtil.getDateFromLong(datum.getExpireTime());

        if(!TextUtils.isEmpty(giveOutTimeStr)){
            tvDispatchTime.setText("发放时间: "+giveOutTimeStr);
        } else {
            tvDispatchTime.setText("");
        }

        if(!TextUtils.isEmpty(expireTimeStr)){
            tvExpireTime.setText("失效时间: "+expireTimeStr);
        } else {
            tvExpireTime.setText("");
        }

        // Position 0 shows the top spacer and the last position shows the bottom spacer; a
        // single-item list shows both.
        if (position == 0) {
            viewFirst.setVisibility(View.VISIBLE);
        } else {
            viewFirst.setVisibility(View.GONE);
        }

        if (position == getCount() - 1) {
            viewLast.setVisibility(View.VISIBLE);
        } else {
            viewLast.setVisibility(View.GONE);
        }
    }


}
