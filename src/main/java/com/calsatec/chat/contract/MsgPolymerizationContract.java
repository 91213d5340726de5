/*
 * Pairs a model, view and presenter for messages gathered by type: the model reads a page of them
 * by type, my tmail, start time, message id and limit and deletes one or all of a type, the
 * presenter gets, deletes and clears them, and the view shows messages and caches sessions by id.
 */
package com.calsatec.chat.contract;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

public interface MsgPolymerizationContract {

    interface Model {
        List<CTNMessage> getImportantMessageList(int type, String myTmail, long startTime, String msgId, int limit);

        void deleteImportantMessage(int type, String msgId);

        void deleteAllImportantMessage(int type);
    }

    interface View extends IBaseView<Presenter> {
        void addSessionCache(String sessionId, Object session);

        boolean hasSessionCache(String sessionId);

        void showMessages(List<CTNMessage> messages);
    }

    interface Presenter extends IBasePresenter<View> {
        void getPolymerizationMsgs(int messageType);

        void deletePolymerizationMsg(int messageType, String messageId);

        void clearPolymerizationMsgs(int messageType);
    }
}
