/*
 * Row holder for one TmailDetail in the topic sender's address list. It shows the avatar, the
 * nickname as title and the temail as subtitle. Long clicks go to the listener that
 * TopicSenderAdapter registers.
 */
package com.garlatro.chat.topic.sender;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.email.sender.holder.TmailHolder;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

/**
 * 讨论组参与人
 */

public class TmailSenderHolder extends TmailHolder<TmailDetail> {
    private ImageView mHeaderView;
    private TextView mTitle;
    private TextView mSubTitle;
    private OnItemClickListener mOnItemClickListener;
    private LinearLayout parendView;

    public TmailSenderHolder(View itemView) {
        super(itemView);
        parendView = itemView.findViewById(R.id.parendView);
        mHeaderView = itemView.findViewById(R.id.item_participants_header);
        mTitle = itemView.findViewById(R.id.item_participants_title);
        mSubTitle = itemView.findViewById(R.id.item_participants_sub_title);

        IMSkinUtils.setViewBgColor(itemView, "backgroundColor");
        IMSkinUtils.setTextColor(mTitle, "text_main_color");
        IMSkinUtils.setTextColor(mSubTitle, "text_subtitle_color");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final TmailDetail tmailDetail, int position) {
        // The avatar is loaded by the detail's avatar and temail into the header image.
        MessageModel.getInstance().showAvatar(tmailDetail.getAvatar(),4,tmailDetail.getTmail(),mHeaderView);
        // The title is hidden for an empty nickname and made visible again otherwise, because a
        // recycled row may have been hidden before.
        if (TextUtils.isEmpty(tmailDetail.getNickname())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(tmailDetail.getNickname());
            mTitle.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so that a long click reports the currently bound detail. Without
        // a listener it returns false, and the long click is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(v,tmailDetail);
            }
        });

        mSubTitle.setText(tmailDetail.getTmail());
    }




    /**
     * Called by the adapter right after creating the holder; the field is read at click time.
     */
    public void setOnItemClickListener(OnItemClickListener on){
        mOnItemClickListener = on;
    }

    public interface OnItemClickListener{
        boolean onItemLongClick(View view, TmailDetail tmailDetail);
    }
}
