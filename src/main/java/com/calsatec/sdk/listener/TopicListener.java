/*
 * Static fan-out that passes each topic event to every registered ITopicListener, in the order
 * they were registered and on the caller's thread. The for-each loops use the shared list's
 * iterator, so addCallback and removeCallback must not be called while an event is being
 * delivered, including from inside a callback. Otherwise the ArrayList iterator throws
 * ConcurrentModificationException.
 */
package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题消息回调
 */
public class TopicListener 

{
	private static List<ITopicListener> callbacks = new ArrayList<>();

	public static void addCallback(ITopicListener c) 
	{
		// Duplicates are allowed, so a listener added twice receives each event twice.
		callbacks.add(c);

	}
	public static void removeCallback(ITopicListener c) 
	{
		// Removes only the first entry that is equal to c, so a listener added twice stays
		// registered once after one removal.
		callbacks.remove(c);

	}
	
	public static void onSyncTopicMessageList(List<CTNMessage> topicMsgList) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onSyncTopicMessageList(topicMsgList);
		}
	}

	public static void onRecvNewTopicMessage(CTNMessage topicMsg) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onRecvNewTopicMessage(topicMsg);
		}
	}

	public static void onRecvTopicReply(CTNMessage topicMsg, CTNMessage replyMsg) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onRecvTopicReply(topicMsg, replyMsg);
		}
	}

	public static void onTopicDelete(String sessionId) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onTopicDelete(sessionId);
		}
	}

	/**
	 * The id string is passed on as the msgId argument of ITopicListener.onTopicReplyDeleted.
	 */
	public static void onTopicReplyDeleted(String sessionId, String msgIdList) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onTopicReplyDeleted(sessionId, msgIdList);
		}
	}

	public static void onTopicReplyRevoked(String sessionId, String msgIdList) 
	{
		for (ITopicListener callback : callbacks) 
		{
			callback.onTopicReplyRevoked(sessionId, msgIdList);
		}
	}
}
