/*
 * Extends the base chat contract for topic chats; the view only adds access to the first topic
 * message.
 */
package com.calsatec.chat.contract;

import com.calsatec.sdk.message.CTNMessage;

public interface ChatTopicContract {

    interface ChatTopicView extends ChatBaseContract.View {

        CTNMessage getFirstTopicMessage();
    }

    interface ChatTopicPresenter extends ChatBaseContract.Presenter {

    }

}
