package com.calsatec.chat.model;

import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image and video messages of a session.
 */
public class ChatResourcesModel {

    /** Messages of one content type (3 image, 10 video) in the session, oldest first. */
    public List<CTNMessage> getTotalAdditionResources(String sessionId, int msgType) {
        List<CTNMessage> list = ChatDBManager.getMessageByContentType(sessionId, msgType);
        return list == null ? new ArrayList<CTNMessage>() : list;
    }
}
