/*
 * Contact-list screen for relaying one message: it reads the message, sender temail, send type and
 * open-chat flag under ChatRelayAndShareFragment's argument keys and titles itself as the friend
 * list. Both list taps and search taps go to onChatSendMessage. That method shows a confirm dialog
 * and, on confirm, sends as a single chat, shows a toast, optionally opens the chat and finishes
 * the activity.
 */
package com.calsatec.chat.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.contact.chatcontact.ChatContactFragment;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;

/**
 *
 * @description 转发消息选择联系人界面
 *
 */
public class ChatRelayChooseContactFragment extends ChatContactFragment {

    private boolean mIsOpenChat = false;
    private String mDialogTitle;
    private ChatRelayAndShareFragment.SendType mSendType;
    private CTNMessage mBean;
    private String mMyTmail;


    @Override
    protected void initView(View rootContainer) {
        super.initView(rootContainer);
        // Relies on initDataFromFront having set mSendType before the view is built.
        initContactData();
        mNavBuilder.setTitle(getString(R.string.chat_my_friend));
        updateNavigationBar(mNavBuilder);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null){
            mBean = (CTNMessage) bundle.getSerializable("chatMsg");
            mIsOpenChat = bundle.getBoolean(ChatRelayAndShareFragment.IS_OPEN_CHAT, false);
            // May stay null here, unlike in ChatRelayAndShareFragment; a null sender makes
            // onChatSendMessage return without a dialog.
            mMyTmail = bundle.getString("myTmail");
            mSendType = (ChatRelayAndShareFragment.SendType) bundle.getSerializable(ChatRelayAndShareFragment.SEND_TYPE);
        }
    }

    @Override
    protected void showEmptyView(String emptyMsg, Drawable drawable) {
        // Hides the list and letter index, falls back to the contact icon when drawable is null,
        // and tints the icon with the theme color.
        toggleEmptyView(true);
        toggleContentList(false);
        toggleLetterView(false);
        if (drawable == null){
            drawable = getResources().getDrawable(R.drawable.icon_empty_contact);
        }
        if (emptyTv != null){
            emptyTv.setText(emptyMsg);
        }
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(IMThemeUtil.getDrawableWithThemeColor(drawable));
        }
    }

    /***
     * 初始化标题
     */
    private void initContactData(){
        if (mSendType == null) {
            IMLog.log_i("ChatChooseContactFragment", "SendType is null");
            return;
        }
        // SHARE_RELAY and RELAY both use the relay verb; only SHARE uses the share verb.
        switch (mSendType) {
            case SHARE:
                mDialogTitle = getString(R.string.chat_share);
                break;
            case SHARE_RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                break;
            case RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                break;
        }
    }

    @Override
    protected void onSearchItemClick(Object entity, int position) {
        if (entity instanceof ITmailRelationDetail) {
            ITmailRelationDetail contactFeed = (ITmailRelationDetail) entity;
            // Sends from the relation's active temail to its passive one, falling back to mMyTmail
            // when a side is missing.
            if (contactFeed.getPassiveTmail() != null) {
                String myTmail = mMyTmail;
                String talkerTmail = mMyTmail;
                if (contactFeed.getActiveTmail() != null) {
                    myTmail = contactFeed.getActiveTmail().getTmail();
                }
                if (contactFeed.getPassiveTmail() != null) {
                    talkerTmail = contactFeed.getPassiveTmail().getTmail();
                }
                onChatSendMessage(mBean, myTmail, talkerTmail, mDialogTitle, mIsOpenChat);
            }
        }
    }

    /**
     * List and search taps on a contact send to it: from the contact's own temail when it has one.
     */
    @Override
    protected void onContactChat(CdtpContact contact, int backType) {
        String myTmail = TextUtils.isEmpty(contact.getMyTemail()) ? mMyTmail : contact.getMyTemail();
        onChatSendMessage(mBean, myTmail, contact.getTemail(), mDialogTitle, mIsOpenChat);
    }

    public void onChatSendMessage(final CTNMessage bean, final String myTmail, final String chatFeedIdFrom,
                                  final String dialogTitle, final boolean isOpenChat){
        // Returns without a dialog when the message or sender is null, the recipient is empty, or
        // the fragment is detached.
        if(bean == null || myTmail == null || TextUtils.isEmpty(chatFeedIdFrom) || getActivity() == null){
            return;
        }
        final String fMyTmail = myTmail;
        final String talker = chatFeedIdFrom;
        // The toast text is built now, while the activity is known to be attached.
        final String okToast = getActivity().getString(R.string.chat_has, dialogTitle);
        new ChatModel().showSendMessageDialog(getActivity(), getActivity().getString(R.string.chat_relay_give, dialogTitle),
                0, fMyTmail, talker, bean, new ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        // Always sends as chatType 0, a single chat.
                        new ChatModel().sendMessage(0, myTmail, chatFeedIdFrom, bean);
                        ToastUtil.showOkToast(okToast);
                        if(isOpenChat && getActivity() != null){
                            MessageModel.getInstance().openChatFragment(getActivity(), "", fMyTmail, talker, 0, 0);
                        }
                        if (getActivity() != null){
                            // Finishing the activity closes the whole relay flow once the send has
                            // been issued.
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancelListener() {

                    }
                });
    }
}
