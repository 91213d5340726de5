/*
 * Binds the invalid-card history rows onto item_door_guard_give_out_history. A row view is
 * inflated only when there is none to recycle. Each bind looks up the children, shows the seal and
 * fills the community, card type, holder, give-out time and expiry time, clearing any label whose
 * value is empty. Spacers above the first row and below the last row are switched by position. The
 * list passed to the constructor is kept by reference, so changes the caller makes appear on the
 * next refresh.
 */
package com.welreren.doorguard.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.tutils.ui.ViewHolder;
import com.welreren.doorguard.R;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>'失效记录'页面的Adapter</p>
 */

public class DgCardInValidHistoryAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * The initial empty list is replaced in the constructor by the caller's argument, which may be
     * null; getCount reports 0 in that case.
     */
    private List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> mData = new ArrayList<>();

    public DgCardInValidHistoryAdapter(Context context, List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult> list) {
        mContext = context;
        // Keeps the caller's list object, not a copy.
        mData = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView requests no rows.
        int listSize = null == mData ? 0 : mData.size();
        return listSize;
    }

    @Override
    public TNPDoorGuardGiveOutAndAuthorizeHistoryResult getItem(int position) {
        // With a non-null list the position must be in 0..size-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        TNPDoorGuardGiveOutAndAuthorizeHistoryResult item = null == mData ? null : mData.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflated with a null parent only when there is nothing to reuse; a recycled row is
            // rebound, and every label below is set or cleared so no text from an earlier item
            // remains.
            convertView = View.inflate(mContext, R.layout.item_door_guard_give_out_history, null);
        }

        TextView tvTacticName = ViewHolder.get(convertView, R.id.tv_tactic_name);
        TextView tvCardType = ViewHolder.get(convertView, R.id.tv_card_type);
        TextView tvCardholder = ViewHolder.get(convertView, R.id.tv_cardholder);
        TextView tvDispatchTime = ViewHolder.get(convertView, R.id.tv_dispatch_time);
        TextView tvExpireTime = ViewHolder.get(convertView, R.id.tv_expire_time);

        View ivSeal = ViewHolder.get(convertView, R.id.iv_card_history_state_seal);
        View viewFirst = ViewHolder.get(convertView, R.id.view_top_place_holder);
        View viewLast = ViewHolder.get(convertView, R.id.view_last);

        // Set visible on every row without exception, because every entry in this list is an
        // invalid record.
        ivSeal.setVisibility(View.VISIBLE);

        // getView is only reached for positions below getCount, so the item is read from a
        // non-empty list.
        TNPDoorGuardGiveOutAndAuthorizeHistoryResult historyInfo = getItem(position);
        String communityName = historyInfo.getCommunityName();
        if(!TextUtils.isEmpty(communityName)){
            tvTacticName.setText(communityName);
        } else {
            tvTacticName.setText("");
        }

        String cardTypeName = historyInfo.getCardTypeName();
        if(!TextUtils.isEmpty(cardTypeName)){
            tvCardType.setText(cardTypeName);
        } else {
            tvCardType.setText("");
        }

        // title is read as a field rather than through a getter; a title "A" is shown as "持卡人:A".
        if(!TextUtils.isEmpty(historyInfo.title)){
            tvCardholder.setText("持卡人:"+historyInfo.title);
        } else {
            tvCardholder.setText("");
        }

        // Both times are longs formatted by DataUtil; an empty result clears the label.
        String giveOutTimeStr = DataUtil.getDateFromLong(historyInfo.getCreated());
        String expireTimeStr = DataUtil.getDateFromLong(historyInfo.getExpireTime());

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

        // Only row 0 shows the top spacer; in a one-item list row 0 is also the last row, so both
        // spacers show.
        if (position == 0) {
            viewFirst.setVisibility(View.VISIBLE);
        } else {
            viewFirst.setVisibility(View.GONE);
        }

        // getCount()-1 is the last index; with 5 items only position 4 shows the bottom spacer.
        if (position == getCount() - 1) {
            viewLast.setVisibility(View.VISIBLE);
        } else {
            viewLast.setVisibility(View.GONE);
        }

        return convertView;
    }
}
