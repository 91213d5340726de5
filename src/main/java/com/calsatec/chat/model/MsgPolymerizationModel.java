/*
 * Implements the polymerization contract's model by passing every call to the SDK's ChatDBManager
 * with its arguments unchanged. Nothing is cached or filtered here.
 */
package com.calsatec.chat.model;

import com.calsatec.chat.contract.MsgPolymerizationContract;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * Important messages kept by the SDK's local store.
 */
public class MsgPolymerizationModel implements MsgPolymerizationContract.Model {

    @Override
    public List<CTNMessage> getImportantMessageList(int type, String ignoreFeedId, long gtTimes, String ignoreImportantId, int limit) {
        // Runs on the caller's thread, so the caller decides where the store query happens.
        return ChatDBManager.getImportantMessageList(type, ignoreFeedId, gtTimes, ignoreImportantId, limit);
    }

    @Override
    public void deleteImportantMessage(int type, String msgId) {
        ChatDBManager.deleteImportantMessage(type, msgId);
    }

    @Override
    public void deleteAllImportantMessage(int type) {
        ChatDBManager.deleteAllImportantMessage(type);
    }
}
