/*
 * Shows the user's UserTamil entries as cards. refreshData copies a given list into the adapter's
 * own list and redraws every row. Each bound row shows the entry's nickname, or its address when
 * the nickname is empty, applies text size and skin colours, and sends container clicks with that
 * entry to the listener. The list starts null, so getItemCount reports 0 until the first non-null
 * refreshData.
 */
package com.garlatro.user.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.sdk.message.UserTamil;

import java.util.ArrayList;
import java.util.List;

public class TmailSettingAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context mContext;
    private List<UserTamil> mTmailDetailList;
    private OnTmailSettingItemClickListener mListener;

    public TmailSettingAdapter(Context context, OnTmailSettingItemClickListener listener) {
        mTmailDetailList = null;
        this.mContext = context;
        this.mListener = listener;
    }

    public void refreshData(List<UserTamil> datalist) {
        // A null list is ignored and leaves the current rows, while an empty list clears them.
        if (datalist != null) {
            if (mTmailDetailList == null) {
                mTmailDetailList = new ArrayList<>();
            }
            // The entries are copied, so later changes to the caller's list show only after
            // another refresh.
            mTmailDetailList.clear();
            mTmailDetailList.addAll(datalist);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_tmail_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        // Final so the click listener below reports the entry bound at this position.
        final UserTamil bean = mTmailDetailList.get(position);
        if (bean == null || holder == null) {
            return;
        }
        BaseViewHolder baseHolder = holder.getViewHolder();
        View container = baseHolder.get(R.id.rl_tmail_card_container);
        TextView name = (TextView) baseHolder.get(R.id.tv_item_tmail_card_name);

        if(TextUtils.isEmpty(bean.getNickname())){
            name.setText(bean.getTmail());
        }else {
            name.setText(bean.getNickname());
        }

        UISizeChangeUtils.changeTextSize(name,"DX1",18);

        // Set again on each bind so a recycled view reports its current entry, not an earlier one.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, clicks are ignored.
                if (mListener != null) {
                    mListener.onItemClick(v, bean);
                }
            }
        });
        IMSkinUtils.setViewBgColor(container,"list_background_color");
        IMSkinUtils.setTextColor(name,"text_main_color");
    }

    @Override
    public int getItemCount() {
        return mTmailDetailList == null ? 0 : mTmailDetailList.size();
    }

    public interface OnTmailSettingItemClickListener {
        void onItemClick(View v, UserTamil userTamil);
    }
}
