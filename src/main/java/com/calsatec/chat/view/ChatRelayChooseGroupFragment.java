/*
 * Lets the user pick a group chat to receive one relayed or shared message. initView reads the
 * message, send type, sender address and open-chat flag from the arguments, then turns the send
 * type into the share or relay label used in the dialog. Tapping a group that has a group address
 * opens a confirmation dialog from ChatModel. Confirming sends the message from the user's own
 * member address in that group, shows a toast, optionally opens that group chat, and finishes the
 * host activity.
 */
package com.calsatec.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;

public class ChatRelayChooseGroupFragment extends ChatTotalGroupFragment {

    /**
     * Message to send, read from the "chatMsg" argument; while it is null, onChatSendMessage
     * returns early, so taps on groups do nothing.
     */
    private CTNMessage mBean;
    private boolean mIsOpenChat = false;
    /**
     * Chooses the label in initContactData; when it is null, mDialogTitle is never assigned.
     */
    private ChatRelayAndShareFragment.SendType mSendType;
    private String mMyTmail;
    /**
     * Share or relay label, used as the format argument of both the dialog text and the success
     * toast.
     */
    private String mDialogTitle;

    @Override
    protected void initView(View view) {
        super.initView(view);

        // getBundle must run first, because initContactData reads mSendType, which only getBundle
        // assigns.
        getBundle();
        initContactData();

        mNavBuilder.setTitle(getString(R.string.tmail_left_total_group_title));
        updateNavigationBar(mNavBuilder);
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBean = (CTNMessage) bundle.getSerializable("chatMsg");
            mIsOpenChat = bundle.getBoolean("isOpenChat", false);
            mMyTmail = bundle.getString("myTmail");
            mSendType = (ChatRelayAndShareFragment.SendType) bundle.getSerializable("sendType");
        }
    }

    private void initContactData() {
        // With no send type, mDialogTitle stays null and is passed as null into the dialog and
        // toast strings.
        if (mSendType == null) {
            IMLog.log_i("ChatChooseContactFragment", "SendType is null");
            return;
        }
        switch (mSendType) {
            case SHARE:
                mDialogTitle = getString(R.string.chat_share);
                break;
            // SHARE_RELAY and RELAY both use the relay label; only SHARE uses the share label.
            case SHARE_RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                break;
            case RELAY:
                mDialogTitle = getString(R.string.chat_relay);
                break;
            default:
                break;
        }
    }

    /**
     * Overridden with an empty body, so a long press on a group does nothing on this screen.
     */
    @Override
    protected void onListItemLongClick(TNPGroupChat bean) {
    }

    @Override
    protected void onListItemClick(TNPGroupChat feed) {
        // A group without a group address is skipped, since that address becomes the talker the
        // message is sent to.
        if (feed == null || TextUtils.isEmpty(feed.getGroupTmail())) {
            IMLog.log_i("RelayChooseGroup", "RelayChooseGroup.error: groupChat is null or groupId is null");
            return;
        }

        onChatSendMessage(mBean, feed, mDialogTitle, mIsOpenChat);
    }

    private void onChatSendMessage(final CTNMessage bean, TNPGroupChat groupChat,
                                   final String dialogTitle, final boolean isOpenChat) {
        // getActivity() is null once the fragment is detached, and every later step needs the
        // activity for strings and the dialog.
        if (bean == null || groupChat == null || getActivity() == null) {
            return;
        }
        // The sender is the user's member address within this group, taken from the group object
        // rather than from the "myTmail" argument.
        String myFeedId = groupChat.getMyMemberTmail();
        final String talker = groupChat.getGroupTmail();
        if (TextUtils.isEmpty(myFeedId)) {

        }
        // Copied into a final local so the anonymous dialog listener can capture it.
        final String finalMyFeedId = myFeedId;
        // The toast text is built now, so confirming does not need the activity to build it.
        final String okToastText = getActivity().getString(R.string.chat_has, dialogTitle);
        // The same literal 1 goes to the dialog, to sendMessage and to openChatFragment.
        new ChatModel().showSendMessageDialog(getActivity(),
                getActivity().getString(R.string.chat_relay_give, dialogTitle),
                1,
                finalMyFeedId,
                talker, bean, new ChatDialogListener() {
                    @Override
                    public void onConfirmListener() {
                        new ChatModel().sendMessage(1, finalMyFeedId, talker, bean);
                        ToastUtil.showOkToast(okToastText);
                        // The activity is checked again, because the dialog can be confirmed after
                        // the fragment has detached.
                        if(isOpenChat && getActivity() != null){
                            MessageModel.getInstance().openChatFragment(
                                    getActivity(), "", finalMyFeedId, talker, 1, 0);
                        }

                        // Finishing runs whether or not the chat was opened, so the chooser closes
                        // after every confirmed send.
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancelListener() {

                    }
                });
    }


}
