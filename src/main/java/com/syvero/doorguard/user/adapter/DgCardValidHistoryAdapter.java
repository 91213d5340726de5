/*
 * Fills rows of the give-out history layout for card records through DgBaseAdapter; its overrides
 * here report one item type and one layout. initItemView looks up the row's child views and shows
 * an invalid stamp when the adapter's state asks for it. It then writes the community name, card
 * type, holder title and two formatted dates from the datum, and clears any label whose value is
 * empty. The first row shows a top spacer and the last row an end cap, and both are hidden on
 * every other row.
 */
package com.syvero.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;
import com.syvero.tutils.ui.ViewHolder;

import java.util.List;

public class DgCardValidHistoryAdapter extends DgBaseAdapter<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> {

    /**
     * Fixed at construction. Only the value 1 changes rendering, by revealing the invalid stamp.
     */
    private int validState;//0 有效   1失效

    public DgCardValidHistoryAdapter(Context mContext, List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData, int validState) {
        super(mContext, mData);
        this.validState = validState;
    }

    @Override
    protected int getItemType(int position) {
        // Every row shares type 0, which matches the single type that getItemTypeCount reports.
        return 0;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_door_guard_give_out_history;
    }

    @Override
    protected void initItemView(View convertView, int position, TNPDoorGuardGiveOutAndAuthorizeHistoryResult datum) {
        TextView tvTacticName;
        TextView tvCardType;
        TextView tvCardholder;
        TextView tvDispatchTime;
        TextView tvExpireTime;

        View viewFirst;
        View viewLast;


        tvTacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
        tvCardType = ViewHolder.get(convertView, R.id.tv_card_type);
        tvCardholder = ViewHolder.get(convertView, R.id.tv_cardholder);
        tvDispatchTime = ViewHolder.get(convertView, R.id.tv_dispatch_time);
        tvExpireTime = ViewHolder.get(convertView, R.id.tv_expire_time);

        viewFirst = ViewHolder.get(convertView, R.id.view_top_place_holder);
        viewLast = ViewHolder.get(convertView, R.id.view_last);

        // The stamp is only ever made visible here. Because validState is the same for every row
        // of this adapter, every row gets the same decision.
        if (validState == 1) {   //失效status==1
            ViewHolder.get(convertView, R.id.iv_invalid_stamp).setVisibility(View.VISIBLE);
        }

        //校区名称
        String communityName = datum.getCommunityName();
        if (!TextUtils.isEmpty(communityName)) {
            tvTacticName.setText(communityName);
        } else {
            tvTacticName.setText("");
        }

        //卡片类型名称
        String cardTypeName = datum.getCardTypeName();
        if (!TextUtils.isEmpty(cardTypeName)) {
            tvCardType.setText(cardTypeName);
        } else {
            tvCardType.setText("");
        }

        //持卡人
        if (!TextUtils.isEmpty(datum.title)) {
            // The prefix is added only when a title exists, so an empty title leaves a blank label
            // instead of a bare prefix.
            tvCardholder.setText("持卡人:" + datum.title);
        } else {
            tvCardholder.setText("");
        }

        // Both dates are formatted first. Each label is written when its formatted date is
        // non-empty, and cleared otherwise.
        String giveOutTimeStr = DataUtil.getDateFromLong(datum.getCreated());
        String expireTimeStr = DataUtil.getDateFromLong(datum.getExpireTime());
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
    }
}
