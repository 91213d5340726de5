/*
 * Backs the door guard home list of cards, one row per card, showing the card's tactic name joined
 * with its community name. Rows use a holder that finds the name and divider views once and stores
 * itself as the row's tag, so a recycled row gets its views back through getTag. setData refills,
 * in place, the list passed to the constructor, so the caller's list changes too. ItemCallBack
 * declares a click hook that receives a position, a click type and the view.
 */
package com.syvero.doorguard.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;

import java.util.List;

/**
 * 门禁首页adapter
 */
public class DoorGuardCardAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * This is the same list object the constructor received; setData empties and refills it
     * instead of replacing it.
     */
    private List<TNPDoorGuardCardListResult> cardList;

    private ItemCallBack callBack;

    private int versionType = 0;

    public DoorGuardCardAdapter(Activity context, List<TNPDoorGuardCardListResult> cardList, ItemCallBack callBack) {
        this.mContext = context;
        this.cardList = cardList;
        this.callBack = callBack;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public void setData(List<TNPDoorGuardCardListResult> data) {
        // The list is emptied before copying, so afterwards it holds exactly the elements of data,
        // in order.
        cardList.clear();
        cardList.addAll(data);
    }

    public interface ItemCallBack {
        void onClick(int position, int onclickType, View view);
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public TNPDoorGuardCardListResult getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_dg_card_list_layout, null);
            holder = new MyHolder(convertView);
        } else {
            // Only rows inflated here carry a MyHolder tag, so this cast relies on the list
            // passing back only views this adapter made.
            holder = (MyHolder) convertView.getTag();
        }

        TNPDoorGuardCardListResult cardInfo = getItem(position);
        // The title is cleared when the tactic name is empty. The community name is appended
        // after " - ", so "Gate" and "North" give "Gate - North".
        String cardName = cardInfo.getTacticName();
        if (!TextUtils.isEmpty(cardName)) {
            if (!TextUtils.isEmpty(cardInfo.getCommunityName())) {
                cardName += " - " + cardInfo.getCommunityName();
            }
            holder.tvKeyName.setText(cardName);
        } else {
            holder.tvKeyName.setText("");
        }

        // INVISIBLE hides the divider on the last row but keeps its space; every other row shows
        // it.
        holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    class MyHolder {
        View divider;
        TextView tvKeyName;

        MyHolder(View convertView) {
            divider = convertView.findViewById(R.id.divider);
            tvKeyName = convertView.findViewById(R.id.tv_key_name);
            // Tagging the holder onto the row is what lets getView skip the view lookups when a
            // row is reused.
            convertView.setTag(this);
        }
    }

    /**
     * Forwards a click to callBack with the stored position and the view's tag as the click type,
     * so that tag must be an Integer. A negative position is ignored.
     */
    private class ItemClickListener implements View.OnClickListener {
        private int position = -1;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (position >= 0) {
                callBack.onClick(position, (Integer) view.getTag(), view);
            }
        }
    }
}
