/*
 * Binds a contact row. The constructor finds the row's views and applies skin colors by key.
 * Binding fills the avatar, the name (hidden when empty) and the address, and wires a click on the
 * row container to the listener the adapter registers. The listener is read at click time, so one
 * registered after binding still receives clicks.
 */
package com.garlatro.chat.topic.participants;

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
import com.calsatec.sdk.entitys.CdtpContact;

public class
TopicParticipantsContactHolder extends TmailHolder<ParticipantsBean> {

    private ImageView mHeaderView;
    private TextView mTitle;
    private TextView mSubTitle;
    private OnAvatarClickListener mOnAvatarClickListener;

    private LinearLayout parendView;

    public TopicParticipantsContactHolder(View itemView) {
        super(itemView);

        parendView=itemView.findViewById(R.id.parendView);
        mHeaderView = itemView.findViewById(R.id.item_participants_header);
        mTitle = itemView.findViewById(R.id.item_participants_title);
        mSubTitle = itemView.findViewById(R.id.item_participants_sub_title);

        IMSkinUtils.setViewBgColor(itemView,"backgroundColor");
        IMSkinUtils.setTextColor(mTitle,"text_main_color");
        IMSkinUtils.setTextColor(mSubTitle,"text_subtitle_color");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final ParticipantsBean messageBody, int position) {
        // Only contact rows are bound; other types leave the views as they were, and contact rows
        // need a non-null contact.
        if (messageBody.getShowType() == ParticipantsBean.ParticipantsType.contact) {
            CdtpContact contact = messageBody.getContact();
            MessageModel.getInstance().showAvatar(contact.getAvartar(), 4, contact.getTemail(), mHeaderView);
            // The title is made visible again when a name exists, because a recycled holder may
            // have hidden it for an earlier row.
            if(TextUtils.isEmpty(contact.getName())){
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(contact.getName());
                mTitle.setVisibility(View.VISIBLE);
            }
            // A new listener on each bind captures this row's bean, so a click reports the bean
            // currently bound rather than an earlier one.
            parendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAvatarClickListener!=null){
                        mOnAvatarClickListener.onAvatarClick(messageBody);
                    }
                }
            });
            // The subtitle always shows the contact's address, even when the name is hidden.
            mSubTitle.setText(contact.getTemail());
        }

    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        mOnAvatarClickListener = listener;
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(ParticipantsBean messageBody);
    }
}
