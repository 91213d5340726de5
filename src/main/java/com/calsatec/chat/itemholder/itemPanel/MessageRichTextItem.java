/*
 * Renders a rich-text card message as a chat bubble with a coloured background, an icon, a title,
 * a subtitle and a type label, and opens the card's URL when tapped. buildItemView inflates the
 * left or right variant and caches its views. showChatMessageView stores the message body and
 * fills those views. The click listener set in setItemViewListener reads that same stored body at
 * tap time, so it acts on whichever message was bound last.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.calsatec.chat.customviews.ChatImageView;
import com.calsatec.chat.interfaces.ChatActionListener;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.message.CTNMessage;

/**
 * 功能：聊天内容--富文本
 */
public class MessageRichTextItem extends MessageBaseItemFactory {
    /*聊天内容：背景*/
    private RelativeLayout mRichTextLayout;
    /*聊天内容：背景*/
    private ChatImageView mRichTextBg;
    /*聊天内容：图标*/
    private ImageView mRichTextIcon;
    /*聊天内容：标题*/
    private TextView mRichTextTitle;
    /*聊天内容：子标题 */
    private TextView mRichTextSubtitle;
    /*聊天内容：类型 */
    private TextView mRichTextType;

    /*链接内容*/
    private BizBody.RichTextBody mRedPacketBody;

    public MessageRichTextItem(Context context) {
        super(context, null, 0);
    }

    public MessageRichTextItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup root) {
        // A list type of -1 selects the left-hand layout. Every other value selects the right-hand
        // one, including the 0 passed by the single-argument constructor. Both layouts share the
        // icon, type and background ids, so only the container, title and subtitle ids differ.
        View view;
        if (mListType == -1) {
            view = View.inflate(mContext, R.layout.item_chat_red_pkg_left, root);
            mRichTextLayout = (RelativeLayout) view.findViewById(R.id.layout_red_pkg_left);
            mRichTextIcon = (ImageView) view.findViewById(R.id.icon_red_pkg);
            mRichTextTitle = (TextView) view.findViewById(R.id.tv_left_title);
            mRichTextSubtitle = (TextView) view.findViewById(R.id.tv_left_subtitle);
            mRichTextType = (TextView) view.findViewById(R.id.tv_red_pkg_type);
            mRichTextBg = (ChatImageView) view.findViewById(R.id.bg_red_pkg);
            mRichTextBg.setCornerRadius(true, true, false, false);
            mRichTextBg.setPosition(ChatImageView.Position.LEFT);
            // The second background gets the c20 colour resource once, here at inflation. Only
            // mRichTextBg is recoloured per message, in showRedPkg.
            ChatImageView mWhiteBg = (ChatImageView) view.findViewById(R.id.bg_white_pkg);
            mWhiteBg.setPosition(ChatImageView.Position.LEFT);
            mWhiteBg.setImageResource(R.color.c20);
        } else {
            view = View.inflate(mContext, R.layout.item_chat_red_pkg_right, root);
            mRichTextLayout = (RelativeLayout) view.findViewById(R.id.layout_red_pkg_right);
            mRichTextIcon = (ImageView) view.findViewById(R.id.icon_red_pkg);
            mRichTextTitle = (TextView) view.findViewById(R.id.tv_right_title);
            mRichTextSubtitle = (TextView) view.findViewById(R.id.tv_right_subtitle);
            mRichTextType = (TextView) view.findViewById(R.id.tv_red_pkg_type);
            mRichTextBg = (ChatImageView) view.findViewById(R.id.bg_red_pkg);
            mRichTextBg.setCornerRadius(true, true, false, false);
            mRichTextBg.setPosition(ChatImageView.Position.RIGHT);
            ChatImageView mWhiteBg = (ChatImageView) view.findViewById(R.id.bg_white_pkg);
            mWhiteBg.setPosition(ChatImageView.Position.RIGHT);
            mWhiteBg.setImageResource(R.color.c20);
        }
        return view;
    }

    @Override
    protected void showChatMessageView(CTNMessage message) {
        // The body is cast straight to RichTextBody. It must be stored before fillView runs,
        // because showRedPkg and the click listener both read this field.
        mRedPacketBody = (BizBody.RichTextBody) message.getMsgBody();
        //1、填充布局数据
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        mRichTextLayout.setOnClickListener(new OnClickListenerThrottle(){
            @Override
            public void onClickBack(View v) {
                // The link opens only when a listener is attached, a message is bound and a body
                // exists. For list type 1 the message must also have send status 1; items of any
                // other list type skip that check.
                if (mChatActionListener != null && mChatMessageBean != null &&
                        (mListType != 1 || mChatMessageBean.getSendStatus() == 1)
                        && mRedPacketBody != null) {
                    mChatActionListener.onGoToonProtocal(mRedPacketBody.getUrl());
                }
            }
        });
    }

    /**
     * 说明：填充数据
     */
    private void fillView() {
        //1、设置长按事件
        setItemViewLongClick(mRichTextLayout);
        //2、显示聊天内容
        showRedPkg();
    }

    /**
     * 说明：显示富文本
     */
    private void showRedPkg() {
        // With no bound message or body nothing is updated, so the views keep whatever the
        // previous bind put in them.
        if (null == mChatMessageBean || mRedPacketBody == null) {
            return;
        }
        //背景
        if (!TextUtils.isEmpty(mRedPacketBody.getBgColor())) {
            // The background is recoloured only when the body supplies a colour; a null or empty
            // colour leaves the previous drawable in place. Color.parseColor accepts strings such
            // as "#RRGGBB" or "#AARRGGBB".
            mRichTextBg.setImageDrawable(new ColorDrawable(Color.parseColor(mRedPacketBody.getBgColor())));
        }
        //标题
        mRichTextTitle.setText(!TextUtils.isEmpty(mRedPacketBody.getTitle()) ? mRedPacketBody.getTitle() : "");
        //子标题
        mRichTextSubtitle.setText(!TextUtils.isEmpty(mRedPacketBody.getSubTitle()) ? mRedPacketBody.getSubTitle() : "");
        //类型
        mRichTextType.setText(!TextUtils.isEmpty(mRedPacketBody.getName()) ? mRedPacketBody.getName() : "");
        //Icon
        ToonImageLoader.getInstance().displayImage(mRedPacketBody.getIconUrl(), mRichTextIcon, RICH_TEXT_OPTIONS);

    }
}
