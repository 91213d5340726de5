/*
 * Declares a model that loads preview messages for a session from a message id and type, then
 * exposes the message list, the preview type and the starting index.
 */
package com.calsatec.chat.contract;

import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

public interface ChatPhotoPreviewContract {

    interface Model {
        void initUrlList(String sessionId, String msgId, int msgType);

        List<CTNMessage> getPreviewList();

        int getPreviewType();

        int getIndex();
    }
}
