/*
 * Extends the base chat contract for one-to-one chats. The view gains header, operation-view and
 * email-mode hooks, and the presenter gains a jump to a new topic.
 */
package com.calsatec.chat.contract;

public interface ChatSingleContract {

    interface ChatSingleView extends ChatBaseContract.View {

        void setHeadOperation(String groupTitle, String myTmail);

        void setHideOperationView();

        void setIsEmail(boolean isEmail);

        boolean setOperationView();

        void thirdPartyEmailOperation();
    }

    interface ChatSinglePresenter extends ChatBaseContract.Presenter {

        void jumpNewTopic(String myTmail, String tFeedID);
    }

}
