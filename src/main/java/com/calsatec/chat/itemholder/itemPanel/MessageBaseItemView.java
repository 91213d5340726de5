/*
 * Builds the common frame of a chat row around a custom content panel. The panel's
 * loadViewPosition picks a left, right or center base layout, and the panel then fills this
 * FrameLayout, which is placed into that layout's content slot. Next the shared widgets (send
 * time, choice box, avatar, user name, send status, reply bar) are looked up for that side,
 * skinned, and handed to the panel through its setter hooks. Afterwards showMessageTime and
 * showChooseMessage toggle those widgets and report the new state to the panel.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.chat.interfaces.ICustomImpl;
import com.calsatec.chat.utils.IMCustomizationUtils;
import com.calsatec.common.util.log.IMLog;

public class MessageBaseItemView extends FrameLayout {
    protected Context mContext;
    /**
     * Side code from the panel; it stays 0, which selects the center layout, when no panel is
     * given.
     */
    protected int mListType;
    private ICustomImpl mCustomImpl;
    private View mChatBaseItemView;
    private TextView mTxtMessageTime;
    private CheckBox mCbReport;
    private ImageView mIconImg;
    private TextView mUserNameTxt;
    private ImageView mSendFailImg;
    private ProgressBar mSendingImg;
    private LinearLayout mReplyView;
    private TextView mTvReply;
    private TextView mTvReplyUnread;

    public MessageBaseItemView(Context context, ViewGroup parent, ICustomImpl customImpl) {
        super(context);
        this.mContext = context;
        this.mCustomImpl = customImpl;
        if (mCustomImpl != null) {
            mListType = mCustomImpl.loadViewPosition();
        }
        // initView must run after mListType is set, since the layout choice depends on it.
        initView(parent);
    }

    private void initView(ViewGroup parent) {
        FrameLayout mRootLayout;
        // -1: left, 1: right, otherwise center
        if (mListType == -1) {
            // The inflated row is not attached to parent here; parent only supplies layout params.
            mChatBaseItemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_base_left, parent, false);
            mRootLayout = (FrameLayout) mChatBaseItemView.findViewById(R.id.layout_base_left);
        } else if (mListType == 1) {
            mChatBaseItemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_base_right, parent, false);
            mRootLayout = (FrameLayout) mChatBaseItemView.findViewById(R.id.layout_base_right);
        } else {
            mChatBaseItemView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_base_center, parent, false);
            mRootLayout = (FrameLayout) mChatBaseItemView.findViewById(R.id.layout_base_center);
        }
        // Clears whatever the base layout put in the content slot so only this view ends up there;
        // with no panel the slot stays empty.
        mRootLayout.removeAllViews();
        if (mCustomImpl != null) {
            // The panel inflates its own content into this FrameLayout before this view is added
            // to the slot.
            mCustomImpl.obtainView(this);
            mRootLayout.addView(this);
        }

        showItemExtraView();
    }

    private void showItemExtraView() {
        mTxtMessageTime = (TextView) mChatBaseItemView.findViewById(R.id.txt_sendtime);
        // Only the left and right layouts get the extra widgets; for a center row every field
        // except the time view stays null and reaches the panel as null.
        switch (mListType) {
            case -1:
                mCbReport = (CheckBox) mChatBaseItemView.findViewById(R.id.cb_chat_choice);
                mIconImg = (ImageView) mChatBaseItemView.findViewById(R.id.img_icon_left);
                mUserNameTxt = (TextView) mChatBaseItemView.findViewById(R.id.txt_username_left);
                mSendFailImg = (ImageView) mChatBaseItemView.findViewById(R.id.img_sendfail_right);
                mSendFailImg.setVisibility(View.GONE);
                mSendingImg = (ProgressBar) mChatBaseItemView.findViewById(R.id.img_sending_right);
                mSendingImg.setVisibility(GONE);
                mReplyView = (LinearLayout) mChatBaseItemView.findViewById(R.id.layout_base_left_reply);
                mReplyView.setVisibility(View.GONE);
                mTvReply = (TextView) mChatBaseItemView.findViewById(R.id.view_left_reply);
                mTvReplyUnread = (TextView) mChatBaseItemView.findViewById(R.id.view_left_reply_unread);
                break;
            case 1:
                mCbReport = (CheckBox) mChatBaseItemView.findViewById(R.id.cb_chat_choice);
                // The right side looks up no user name view, so mUserNameTxt stays null for right
                // rows.
                mIconImg = (ImageView) mChatBaseItemView.findViewById(R.id.img_icon_right);
                mSendFailImg = (ImageView) mChatBaseItemView.findViewById(R.id.img_sendfail_right);
                mSendFailImg.setVisibility(GONE);
                mSendingImg = (ProgressBar) mChatBaseItemView.findViewById(R.id.img_sending_right);
                mSendingImg.setVisibility(GONE);
                mReplyView = (LinearLayout) mChatBaseItemView.findViewById(R.id.layout_base_right_reply);
                mReplyView.setVisibility(View.GONE);
                mTvReply = (TextView) mChatBaseItemView.findViewById(R.id.view_right_reply);
                mTvReplyUnread = (TextView) mChatBaseItemView.findViewById(R.id.view_right_reply_unread);
                break;
        }

        // Runs after the lookups because it styles mTxtMessageTime and mSendFailImg.
        initCustomization();

        if (mCustomImpl != null) {
            // These hooks fire once per construction; later state changes reach the panel only
            // through setIsShowTime and setIsChoose.
            mCustomImpl.setBaseItemView(mChatBaseItemView);
            mCustomImpl.setTimeView(mTxtMessageTime);
            mCustomImpl.setUserView(mIconImg, mUserNameTxt);
            mCustomImpl.setSendStatusView(mSendingImg, mSendFailImg);
            mCustomImpl.setCheck(mCbReport);
            mCustomImpl.setReplyView(mReplyView, mTvReply, mTvReplyUnread);
        }
    }

    public View getChatBaseItemView() {
        return mChatBaseItemView;
    }

    public void showMessageTime(boolean isShowTime, String time) {
        // Hiding only changes visibility and leaves the previous text in place.
        if (isShowTime) {
            if (mTxtMessageTime != null) {
                mTxtMessageTime.setVisibility(View.VISIBLE);
                mTxtMessageTime.setText(time);
            }
        } else {
            if (mTxtMessageTime != null) {
                mTxtMessageTime.setVisibility(View.GONE);
            }
        }

        if (mCustomImpl != null) {
            // The panel is told in both cases, even when the time view is missing.
            mCustomImpl.setIsShowTime(isShowTime);
        }
    }

    public void showChooseMessage(boolean isShowChoose) {
        // A missing choice box, as on center rows, is skipped, but the panel is still notified.
        if (mCbReport != null)
            mCbReport.setVisibility(isShowChoose ? VISIBLE : GONE);
        if (mCustomImpl != null) {
            mCustomImpl.setIsChoose(isShowChoose);
        }
    }

    private void initCustomization() {
        // Any exception while skinning is logged and swallowed, so the row keeps its layout
        // defaults instead of failing construction.
        try {
            IMCustomizationUtils.customizationTextConfig(mTxtMessageTime, "58_0_text_color", R.color.c20, "58_0_text_font", 12.0F);
            // Only a GradientDrawable background is recolored.
            if (mTxtMessageTime.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) mTxtMessageTime.getBackground();
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.notice_msg_item_text_background_color));
            }
            if (mSendFailImg != null) IMCustomizationUtils.customizationViewBG(mSendFailImg, "m27", R.drawable.chat_send_error);
        } catch (Exception e) {
            IMLog.log_w("MessageBaseItemView", "initCustomization is failed");
        }
    }
}
