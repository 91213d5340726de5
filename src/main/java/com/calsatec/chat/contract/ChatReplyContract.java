/*
 * Narrows the base chat contract to reply sessions; the presenter only adds setting and quitting
 * the reply target.
 */
package com.calsatec.chat.contract;

public interface ChatReplyContract {

    interface ChatReplyView extends ChatBaseContract.View {

    }

    interface ChatReplyPresenter extends ChatBaseContract.Presenter {

        void setReplyIds(String tmail, String groupId);

        void quitReplySession(String tmail, String groupId);
    }

}
