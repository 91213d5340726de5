/*
 * Callback contract for topic events: a bulk sync of topic messages, a new topic message, a reply
 * together with its parent message, and deletion of topics or deletion and revocation of replies.
 */
package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 话题监听
 */
public interface ITopicListener 

{
	void onSyncTopicMessageList(List<CTNMessage> topicMsgList);

	void onRecvNewTopicMessage(CTNMessage msg);

	void onRecvTopicReply(CTNMessage msg, CTNMessage replyMsg);

	void onTopicDelete(String sessionId);

	void onTopicReplyDeleted(String sessionId, String msgId);

	void onTopicReplyRevoked(String sessionId, String msgId);

}
