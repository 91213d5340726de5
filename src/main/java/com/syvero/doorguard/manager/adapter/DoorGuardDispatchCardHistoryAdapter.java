/*
 * Lists card distribution history, filling each row with the tactic name, card type, a formatted
 * cardholder name, a formatted dispatch time and a status label. The status label is looked up in
 * a constants array by the entry's state. Each text is cleared before it is set, so a reused row
 * never shows a previous entry's value when the new value is empty.
 */
package com.syvero.doorguard.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.base.DgBaseAdapter;
import com.welreren.doorguard.bean.DgCardDistributeHistoryResult;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.tutils.ui.ViewHolder;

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
    protected void initItemView(final View convertView, int position, final DgCardDistributeHistoryResult datum) {
        MyHolder holder = new MyHolder(convertView);

        String tacticName = datum.getTacticName();
        // Empty values leave the TextView blank.
        holder.tvTacticName.setText("");
        if(!TextUtils.isEmpty (tacticName)) {
            holder.tvTacticName.setText(tacticName);
        }

        String cardTypeName= datum.getCardTypeName();
        holder.tvCardType.setText("");
        if(!TextUtils.isEmpty (cardTypeName)) {
            holder.tvCardType.setText(cardTypeName);
        }

        String name = datum.getName();
        holder.tvCardholder.setText("");
        if(!(TextUtils.isEmpty(name)))
        {
            // Passes the name into the holder-name format resource through the base adapter's
            // setFormatString.
            setFormatString(holder.tvCardholder,R.string.dg_card_history_holder_name,name);
        }

        long dispatchTime = datum.getCreated();
        holder.tvDispatchTime.setText("");
        // Times of zero or less skip formatting and leave the field blank, and an empty formatted
        // string also leaves it blank.
        if (dispatchTime > 0) {
            String dispatchTimeStr = DataUtil.getDateFromLong(dispatchTime);
            if(!(TextUtils.isEmpty(dispatchTimeStr)))
            {
                setFormatString(holder.tvDispatchTime,R.string.dg_card_history_send_time,dispatchTimeStr);
            }

        }

        int cardStatus = datum.getState();
        // The state doubles as an index into DGConstants.CardStatus; out-of-range values such as
        // -1, or a value equal to the array length, hide the label instead of indexing.
        if ((cardStatus >= 0) && (cardStatus < DGConstants.CardStatus.length)) {
            holder.tvCardStatus.setText(DGConstants.CardStatus[cardStatus]);
            holder.tvCardStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvCardStatus.setVisibility(View.GONE);
        }

        // The last row hides its divider; with 5 rows, only position 4 does.
        holder.mLine.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);
    }

    class MyHolder {
        TextView tvTacticName, tvCardType, tvCardholder, tvDispatchTime, tvCardStatus;
        View mLine;

        /**
         * Built fresh on every bind and not stored on the view as a tag.
         */
        public MyHolder(View view) {
            tvTacticName = ViewHolder.get(view, R.id.tv_tactic_name);
            tvCardType = ViewHolder.get(view, R.id.tv_card_type);
            tvCardholder = ViewHolder.get(view, R.id.tv_cardholder);
            tvDispatchTime = ViewHolder.get(view, R.id.tv_dispatch_time);
            tvCardStatus = ViewHolder.get(view, R.id.tv_card_status);

            mLine = ViewHolder.get(view, R.id.view_line);
        }
    }
}
