/*
 * Chat item panel for contact card messages. buildItemView picks the left layout for list type -1
 * and the right layout for every other type, then tints the card background. Binding sets the long
 * click and fills the card from the message body, letting fields parsed from a vCard in the body
 * override the body's own name, icon and detail; a tap on the card goes to the listener's card
 * detail action.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;

public class MessageCardItem extends MessageBaseItemFactory {
    private RelativeLayout mCardLayout;
    private ShapeImageView mCardIconImg;
    private TextView mCardNameTxt;
    private TextView mCardDetailTxt;

    public MessageCardItem(Context context) {
        // With list type 0 this builds the right-hand layout, since only -1 selects the left.
        super(context, null, 0);
    }

    public MessageCardItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View root = null;
        if (mListType == -1) {
            root = View.inflate(mContext, R.layout.item_chat_card_left, parent);
            mCardLayout = root.findViewById(R.id.layout_card_left);
            mCardIconImg = root.findViewById(R.id.img_cardicon_left);
            mCardNameTxt = root.findViewById(R.id.txt_cardname_left);
            mCardDetailTxt = root.findViewById(R.id.txt_card_intro_left);
        } else {
            root = View.inflate(mContext, R.layout.item_chat_card_right, parent);
            mCardLayout = root.findViewById(R.id.layout_card_right);
            mCardIconImg = root.findViewById(R.id.img_cardicon_right);
            mCardNameTxt = root.findViewById(R.id.txt_cardname_right);
            mCardDetailTxt = root.findViewById(R.id.txt_card_intro_right);
        }

        initSkin();

        return root;
    }

    private void initSkin() {
        try {
            // Only a GradientDrawable background takes the theme color; a failure is logged and
            // the layout's own color stays.
            if (mCardLayout.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) mCardLayout.getBackground();
                gradientDrawable.setColor(ThemeConfigUtil.getColor("card_background_color"));
            }
        } catch (Exception ex) {
            IMLog.log_w("MessageCardItem", "initSkin is failed");
        }
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mChatActionListener) {
                    mChatActionListener.onGoToCardDetail(mChatMessageBean);
                }
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mCardLayout);
        showCard();
    }

    private void showCard() {
        // With no message or no body nothing is filled, and the views keep their earlier contents.
        if (mChatMessageBean != null && mChatMessageBean.getMsgBody() != null) {
            // The body must be a CardBody; any other body type makes this cast throw
            // ClassCastException.
            BizBody.CardBody body = (BizBody.CardBody) mChatMessageBean.getMsgBody();
            String name = body.getNick();
            String detail = body.getDesc();
            String icon = body.getUrl();
            // The feed id field carries the vCard text that parseCardVcf reads.
            String feedId = body.getFeedId();
            parseCardVcf(feedId, name, detail, icon);
        }
    }

    private void parseCardVcf(String cardVcf, String defaultName, String defaultDetail, String defaultIcon) {
        String name = defaultName;
        String detail = defaultDetail;
        String icon = defaultIcon;
        // An empty vCard keeps all three body defaults.
        if (!TextUtils.isEmpty(cardVcf)) {

            CdtpVCardInfo vcardInfo = ContactManager.getInstance().parseVcard(cardVcf);
            if (vcardInfo.N != null && !TextUtils.isEmpty(vcardInfo.N.m_value)) {
                name = vcardInfo.N.m_value;
            }

            if (vcardInfo.PHOTO != null && !TextUtils.isEmpty(vcardInfo.PHOTO.m_value)) {
                icon = vcardInfo.PHOTO.m_value;
            }

            // Only the first email address is used as detail.
            if (vcardInfo.EMAIL != null && vcardInfo.EMAIL.size() > 0) {
                detail = vcardInfo.EMAIL.get(0).m_value;
            }
        }
        // Example: body nick A with a vCard name of B and no email shows B and keeps the body
        // description as detail, hiding the detail line only when that is empty too.
        mCardNameTxt.setText(TextUtils.isEmpty(name) ? "" : name);
        mCardDetailTxt.setText(TextUtils.isEmpty(detail) ? "" : detail);
        mCardDetailTxt.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        // The detail text also decides the avatar's shape: an org domain gets shape 6, anything
        // else shape 1.
        boolean isorg = ChatUtils.getInstance().isOrgDomain(detail);
        if (isorg) {
            mCardIconImg.changeShapeType(6);
        } else {
            mCardIconImg.changeShapeType(1);
        }
        // The avatar is loaded from the vCard photo when present, otherwise from the body url.
        MessageModel.getInstance().showAvatar(icon, 4, detail, mCardIconImg);
    }
}
