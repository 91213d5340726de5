/*
 * Shows a contact card message: a name, an optional detail line and an avatar. These come from the
 * body or, when the body carries vCard text in its feed id, from the parsed vCard. bindData stores
 * the body and fills the views. A click builds a reader request from the stored body and opens the
 * vCard reader, and a long click goes to the listener set on the base class. buildItemView must
 * run before bindData, since bindData writes into the views it looks up.
 */
package com.calsatec.chat.customviews.msgitemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

public class ItemCardView extends ItemBaseView<BizBody.CardBody> {

    private ShapeImageView mCardIconImg;
    private TextView mCardNameTxt;
    private TextView mCardDetailTxt;
    private RelativeLayout mCardLayout;
    private BizBody.CardBody mBody;

    public ItemCardView(@NonNull Context context, boolean isOwner) {
        super(context, isOwner);
    }

    @Override
    protected View buildItemView() {
        View view = View.inflate(mContext, R.layout.item_view_card, null);
        mCardLayout = view.findViewById(R.id.item_card_layout);
        mCardIconImg = view.findViewById(R.id.item_card_icon);
        mCardNameTxt = view.findViewById(R.id.item_card_name);
        mCardDetailTxt = view.findViewById(R.id.item_card_desc);
        mCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openVcard();
            }
        });

        mCardLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is still consumed by returning true, so the
                // layout's click does not also fire.
                return mOnLongClickListener != null ? mOnLongClickListener.onLongClick(v) : true;
            }
        });

        initSkin();
        return view;
    }

    private void initSkin() {
        try {
            // Only a GradientDrawable background is recolored; any other background keeps its
            // layout color, and an exception is logged as a warning instead of breaking view
            // creation.
            if (mCardLayout.getBackground() instanceof GradientDrawable) {
                GradientDrawable background = (GradientDrawable) mCardLayout.getBackground();
                background.setColor(ThemeConfigUtil.getColor("card_background_color"));
            }
        } catch (Exception e) {
            IMLog.log_w("MessageCardItem", "initSkin is failed");
        }
    }

    @Override
    public void bindData(BizBody.CardBody body) {
        mBody = body;
        if (body != null) {
            String nick = body.getNick();
            String desc = body.getDesc();
            String url = body.getUrl();
            parseCardVcf(body.getFeedId(), nick, desc, url);
        }
    }

    private void parseCardVcf(String cardVcf, String nick, String desc, String url) {
        // A vCard field overrides the body value only when it is present: N replaces the nick,
        // PHOTO the avatar URL and the first EMAIL entry the detail text. For example, body desc
        // "a" with a vCard holding two emails shows the first email.
        if (!TextUtils.isEmpty(cardVcf)) {
            CdtpVCardInfo mVCardInfo = ContactManager.getInstance().parseVcard(cardVcf);
            if (mVCardInfo.N != null
                    && !TextUtils.isEmpty(mVCardInfo.N.m_value)) {
                nick = mVCardInfo.N.m_value;
            }
            if (mVCardInfo.PHOTO != null && !TextUtils.isEmpty(mVCardInfo.PHOTO.m_value)) {
                url = mVCardInfo.PHOTO.m_value;
            }
            if (mVCardInfo.EMAIL != null && mVCardInfo.EMAIL.size() > 0) {
                desc = mVCardInfo.EMAIL.get(0).m_value;
            }
        }

        mCardNameTxt.setText(TextUtils.isEmpty(nick) ? "" : nick);
        mCardDetailTxt.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // An empty detail hides its line rather than leaving a blank row.
        mCardDetailTxt.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        MessageModel.getInstance().showAvatar(url, 4, desc, mCardIconImg);
    }


    private void openVcard() {
        if (mBody != null) {
            String myEmail = message != null ? message.getMyTmail() : "";
            // The target is the body's desc, not an email parsed from the vCard.
            String temail = mBody.getDesc();
            ChatReaderBean chatReaderBean = new ChatReaderBean();
            chatReaderBean.setTargetTmail(temail);
            chatReaderBean.setMyTemail(myEmail);
            chatReaderBean.setVcardInfo(mBody.getFeedId());
            chatReaderBean.setCardid(-1);
            chatReaderBean.setEdit(false);
            chatReaderBean.setSource(1);
            // Requires the view's context to be an Activity; the cast throws otherwise.
            MessageModel.getInstance().openVcardReader((Activity) mContext, chatReaderBean, null);
        }
    }

}
