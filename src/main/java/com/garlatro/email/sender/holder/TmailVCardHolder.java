/*
 * Binds one business-card row. It shows the card's avatar through MessageModel using the card's
 * URL and description, puts the nickname and description into the name and title views, and wires
 * the delete button. The card background and text colours are applied once, in the constructor,
 * from theme keys. Every bind is a full bind because the payload value is not read.
 */
package com.garlatro.email.sender.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.email.sender.OnItemDeleteClick;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.TopicBody;

/**
 * E名片类型 holder
 */
public class TmailVCardHolder extends TmailHolder<TopicBody.TopicContentBody> {

    private ImageView mDelImageView;
    private ImageView mShapeImage;
    private TextView mNameText;
    private TextView mTitleText;
    private TextView mOrgText;
    private View mCardView;
    private OnItemDeleteClick mDelClickListener;

    public TmailVCardHolder(View view) {
        super(view);
        mDelImageView = view.findViewById(R.id.topic_text_item_cut);
        mShapeImage = view.findViewById(R.id.head_pic);
        mNameText = view.findViewById(R.id.tv_item_card_name);
        mTitleText = view.findViewById(R.id.tv_item_card_title);
        mOrgText = view.findViewById(R.id.tv_item_card_org);
        mCardView = view.findViewById(R.id.rl_tmail_sv);
        refreshSkin();
    }

    /**
     * Only a GradientDrawable background is recoloured; other background types keep their own
     * colour.
     */
    private void refreshSkin() {
        Drawable drawable = mCardView.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(ThemeConfigUtil.getColor("msg_bg_owner_color"));
        }
        IMSkinUtils.setTextColor(mNameText, "msg_text_owner_color");
        // The title and organisation lines share the subtitle colour key, and the name uses the
        // main owner text colour.
        IMSkinUtils.setTextColor(mTitleText, "msg_text_ownerSubtitle_color");
        IMSkinUtils.setTextColor(mOrgText, "msg_text_ownerSubtitle_color");
    }

    public void setTopicItemDelListener(OnItemDeleteClick topicItemDelListener){
        mDelClickListener = topicItemDelListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, TopicBody.TopicContentBody message, int playLoad) {
        // 4: card body
        if (message != null
                && message.getBodyType() == 4) {
            BizBody.CardBody cardBody = (BizBody.CardBody) message.getBody();
            // Avatar loading is delegated to MessageModel, which receives the URL, the constant 4
            // and the description along with the target image view.
            MessageModel.getInstance().showAvatar(cardBody.getUrl(), 4,
                    cardBody.getDesc(), mShapeImage);
            mNameText.setText(cardBody.getNick());
            // The card description fills the title line.
            mTitleText.setText(cardBody.getDesc());
            mDelImageView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    if(mDelClickListener != null){
                        // Reports the live adapter position minus one, as the other attachment
                        // holders do.
                        mDelClickListener.onDeleteClick(v, holder.getAdapterPosition() - 1);
                    }
                }
            });
        }

    }
}
