/*
 * Adds to the base chat view and presenter the setting of the group notice title and avatar and
 * the clearing of its messages.
 */
package com.calsatec.chat.contract;

public interface ChatGroupNoticeContract {

    interface View extends ChatBaseContract.View {
        void showGroupNoticeSetPop(String title, String avatarId);
    }

    interface Presenter extends ChatBaseContract.Presenter {
        void setGroupNoticeTitle(String headTitle, String avatarId);

        void onClearGroupNoticeMessage();
    }
}
