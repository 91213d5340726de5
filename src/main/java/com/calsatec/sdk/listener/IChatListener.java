/*
 * Callback contract for chat events: new and offline messages, send acks with an error code, burn,
 * delete, revoke and archive changes per session, pinned messages, counts of group @-mentions, and
 * syncs of the session list and unread counts. Lists of message ids are passed as a single String.
 */
package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;

import java.util.ArrayList;

public interface IChatListener
{
	void onSessionArchived(String sessionId, boolean isArchive);

	void onRecvMsgAck(CTNMessage message, int errorCode);
	
	void onMsgBurned(String sessionId, String msgIdList);

	void onGroupAtMsgCountChanged(String sessionId, int count);

	void onMsgDeleted(String sessionId, String msgIdList);

	void onMsgRevoked(String sessionId, String msgIdList);

	void onMsgSticked(CTNMessage message, boolean isStick);

	void onRecvMsg(ArrayList<CTNMessage> messages);

	void onRecvOfflineMsgs(ArrayList<CTNMessage> messages);

	void onSyncSessionList(ArrayList<CTNSession> sessionList, String sessionListId);

	void onSyncUnreadCount(ArrayList<CTNSession> sessionList);
}
