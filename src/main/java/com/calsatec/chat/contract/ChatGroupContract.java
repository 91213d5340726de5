/*
 * Extends the base chat contract for group chats. The view adds a control bar toggle, a
 * stuck-message view, @ text and chat-id changes. The presenter adds stick clicks, scrolling to
 * the bottom, choosing and clearing @ targets, and the current member count.
 */
package com.calsatec.chat.contract;

import com.garlatro.bean.chat.TNPGroupChat;
import com.calsatec.sdk.message.CTNMessage;

public interface ChatGroupContract {
    interface GroupChatView extends ChatBaseContract.View {
        void updateControlBar(boolean isShow);

        void changeChatTmails(String myFeedId, String id, int ctnChatType);

        void setGroupView(TNPGroupChat tnpGroupChat);

        void updateStickMsgView(CTNMessage ctnMessage, boolean show);

        CTNMessage getStickMsg();

        void setAtTmailText(String text);

        void onUpdateAtMsgView(String groupTmail, int type);
    }

    interface GroupChatPresenter extends ChatBaseContract.Presenter {
        void isClickStick(boolean isClcik);

        void handleListToBottom();

        void openChooseAtTemail();

        long getCurMemberNum();

        void clearAtTemail();

    }
}
