/*
 * Lists door cards, each with a give-out button and a temporary-authorize button. getView caches
 * the row's children in MyHolder, which is stored as the view's tag. It fills the name, either the
 * card type or the status label depending on versionType, and the remaining counts. Each button is
 * tagged with an operation code and gets a listener holding the row position. On a click that
 * listener passes the position, the code and the clicked view to the ItemCallBack given in the
 * constructor.
 */
package com.welreren.doorguard.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardListResult;

import java.util.List;

public class DoorGuardCardAdapter extends BaseAdapter {

    /**
     * Called directly on every button click with no null check, so it must not be null.
     */
    private ItemCallBack callBack;
    private List<TNPDoorGuardCardListResult> cardList;
    private Activity mContext ;
    /**
     * Defaults to 0; only 1 switches the row to the expired-based status display, and the value is
     * read on every bind.
     */
    private int versionType = 0;

    public DoorGuardCardAdapter(Activity context, List<TNPDoorGuardCardListResult> data, ItemCallBack mCallBack){
        this.mContext=context;
        this.cardList = data;
        this.callBack = mCallBack;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    /**
     * Copies into the existing list object instead of replacing the reference, so cardList must be
     * non-null and modifiable; the caller still has to call notifyDataSetChanged.
     */
    public void setData(List<TNPDoorGuardCardListResult> data){
        cardList.clear();
        cardList.addAll(data);
    }
    @Override
    public int getCount() {
        return null==cardList?0:cardList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder ;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_dg_card_list_layout, null);
            holder = new MyHolder(convertView);
        }else {
            // A recycled row already carries its MyHolder as the tag, put there by the MyHolder
            // constructor, so no children are looked up again.
            holder = (MyHolder) convertView.getTag();
        }

        TNPDoorGuardCardListResult cardInfo = getItem(position);
        // The name reads "tactic - community", e.g. "A - B", or just "A" if there is no community.
        // Without a tactic name, the name is cleared.
        String cardName = cardInfo.getTacticName();
        // Example: tactic "A" with community "B" gives "A - B", and with no community it gives
        // "A".
        if(!TextUtils.isEmpty(cardName)){
            if(!TextUtils.isEmpty(cardInfo.getCommunityName())){
                cardName += " - "+ cardInfo.getCommunityName();
            }
            holder.tvCardName.setText(cardName);
        } else {
            holder.tvCardName.setText("");
        }
        // In version 1, a card with expired == 0 shows the status label and hides the type; any
        // other expired value shows the type. Every other version always shows the type.
        if(getVersionType() == 1){
            if(cardInfo.getExpired() == 0){
                holder.tvCardStatus.setVisibility(View.VISIBLE);
                holder.tvCardType.setVisibility(View.GONE);
            }else {
                holder.tvCardType.setVisibility(View.VISIBLE);
                holder.tvCardStatus.setVisibility(View.GONE);
                // When the type name is empty the label's text is left as it was, not cleared.
                if(!TextUtils.isEmpty(cardInfo.getCardTypeName())) {
                    holder.tvCardType.setText(cardInfo.getCardTypeName());
                }
            }

        }else {
            holder.tvCardType.setVisibility(View.VISIBLE);
            holder.tvCardStatus.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(cardInfo.getCardTypeName())) {
                holder.tvCardType.setText(cardInfo.getCardTypeName());
            }
        }
        // The counts are appended as they are; canSend 3 shows "分发(剩3)".
        holder.tvOptGiveOut.setText("分发(剩"+cardInfo.getCanSend()+")");
        holder.tvOptAuthorize.setText("临时授权(剩"+cardInfo.getCanGrant()+")");
        // 操作类型：9 分发，10 临时授权
        holder.rlGiveOut.setTag(9);
        // The tag is read back in ItemClickListener and passed as the operate code.
        holder.rlAuthorize.setTag(10);
        // A new listener is made on each bind so that a recycled row reports its current position,
        // not the one it was first built for.
        holder.rlGiveOut.setOnClickListener(new ItemClickListener(position));
        holder.rlAuthorize.setOnClickListener(new ItemClickListener( position));
        return convertView;
    }
    //设置灵活性控制Item点击事件
    private class ItemClickListener implements View.OnClickListener {
        /**
         * Starts at -1 but is always overwritten by the constructor; onClick forwards only
         * non-negative positions.
         */
        private int position = -1;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (position >= 0) {
                // The cast works because getView sets an Integer tag on both buttons before it
                // attaches this listener.
                callBack.onClick(position, (Integer) view.getTag(),view);
            }
        }
    }

    /**
     * Holds the row's children so that binding skips findViewById after the first inflate; the
     * constructor stores itself as the view tag.
     */
    class MyHolder {
        View rlGiveOut;
        View rlAuthorize;
        TextView tvCardName;
        TextView tvCardType;
        TextView tvCardStatus;
        TextView tvOptGiveOut;
        TextView tvOptAuthorize;
        public MyHolder(View convertView) {
            rlGiveOut = convertView.findViewById(R.id.rl_give_out);
            rlAuthorize = convertView.findViewById(R.id.rl_authorize);
            tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
            tvCardType = (TextView) convertView.findViewById(R.id.tv_card_type);
            tvCardStatus = (TextView) convertView.findViewById(R.id.tv_card_status);
            tvOptGiveOut = (TextView) convertView.findViewById(R.id.tv_opt_give_out);
            tvOptAuthorize = (TextView) convertView.findViewById(R.id.tv_opt_authorize);
            convertView.setTag(this);
        }
    }


    //自定义接口，用于回调按钮点击事件
    public interface ItemCallBack  {
        /**
         * operate is the button tag, 9 or 10, and view is the button that was pressed.
         */
        public void onClick(int position, int operate, View view);
    }
}
