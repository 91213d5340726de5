/*
 * Renders a recommendation card message, choosing a left or right card layout by list type. It
 * fills the nickname, an optional description and an avatar whose display mode depends on the card
 * type. Tapping the card passes the card's protocol URL to the chat action listener, and a long
 * press is wired through the base class. showChatMessageView must get a non-null message whose
 * body is a RecommendBody; the body is cast without a check.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片渲染逻辑
 */
public class MessageRecommendItem extends MessageBaseItemFactory {

    private RelativeLayout mRecommendLayout;
    private ShapeImageView mRecommendIconImg;
    private TextView mRecommendNameTxt;
    private TextView mRecommendDetailTxt;
    private BizBody.RecommendBody mRecommendBody;

    public MessageRecommendItem(Context context) {
        this(context, null, 0);
    }

    public MessageRecommendItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup container) {
        View convertView;
        // List type -1 selects the left layout and any other value the right. Every later view
        // access uses the fields set here, so this must run before binding.
        if (mListType == -1) {
            convertView = View.inflate(mContext, R.layout.item_chat_card_left, container);
            mRecommendLayout = (RelativeLayout) convertView.findViewById(R.id.layout_card_left);
            mRecommendIconImg = (ShapeImageView) convertView.findViewById(R.id.img_cardicon_left);
            mRecommendNameTxt = (TextView) convertView.findViewById(R.id.txt_cardname_left);
            mRecommendDetailTxt = (TextView) convertView.findViewById(R.id.txt_card_intro_left);
        } else {
            convertView = View.inflate(mContext, R.layout.item_chat_card_right, container);
            mRecommendLayout = (RelativeLayout)convertView.findViewById(R.id.layout_card_right);
            mRecommendIconImg = (ShapeImageView) convertView.findViewById(R.id.img_cardicon_right);
            mRecommendNameTxt = (TextView) convertView.findViewById(R.id.txt_cardname_right);
            mRecommendDetailTxt = (TextView) convertView.findViewById(R.id.txt_card_intro_right);
        }
        return convertView;
    }

    @Override
    protected void showChatMessageView(CTNMessage bean) {
        // A null bean throws here, and a body of another type throws ClassCastException;
        // mRecommendBody is kept for the click handler.
        mRecommendBody = (BizBody.RecommendBody) bean.getMsgBody();
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatActionListener != null) {
                    // The URL is forwarded only when an action listener was supplied; with the
                    // one-argument constructor, the listener is null and taps do nothing.
                    mChatActionListener.onGoToonProtocal(mRecommendBody.getToonProtocolUrl());
                    if(!TextUtils.isEmpty(mRecommendBody.getRecId()) && mRecommendBody.getRecId().startsWith("g_")){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("group_id",mRecommendBody.getRecId());
                            jsonObject.put("group_name",mRecommendBody.getTitle());
                            jsonObject.put("group_source", "IM");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    private void fillView() {
        setItemViewLongClick(mRecommendLayout);
        showRecommend();
    }

    private void showRecommend() {
        if (mChatMessageBean == null || mRecommendBody == null) {
            return;
        }

        // A missing nickname becomes an empty string, so the name view is cleared instead of
        // keeping the text of a recycled item.
        String name = TextUtils.isEmpty(mRecommendBody.getNick()) ? "" : mRecommendBody.getNick();
        mRecommendNameTxt.setText(name);

        // An empty description hides the detail line entirely rather than leaving an empty row.
        mRecommendDetailTxt.setVisibility(TextUtils.isEmpty(mRecommendBody.getDesc()) ? View.GONE : View.VISIBLE);
        String detail = TextUtils.isEmpty(mRecommendBody.getDesc()) ? "" : mRecommendBody.getDesc();
        mRecommendDetailTxt.setText(detail);

        // getType must hold numeric text, since Float.parseFloat throws NumberFormatException
        // otherwise. An empty type counts as 0. Example: "3" and "3.0" both give 3.0F and select
        // avatar mode 1; "" gives 0 and selects mode 4.
        float cardType = TextUtils.isEmpty(mRecommendBody.getType()) ? 0 :
                Float.parseFloat(mRecommendBody.getType());

        // The stroke is cleared on every bind, so the icon has no frame in either mode.
        mRecommendIconImg.setFrameStrokeWidth(0);
        if (cardType == 3.0F) {
            MessageModel.getInstance().showAvatar(mRecommendBody.getUrl(), 1, mRecommendIconImg);
        } else {
            MessageModel.getInstance().showAvatar(mRecommendBody.getUrl(), 4, mRecommendIconImg);
        }
    }

}
