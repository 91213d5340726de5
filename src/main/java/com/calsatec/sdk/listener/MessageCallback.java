/*
 * Abstract global message handler that also inherits the callbacks of IMStatusListener. A subclass
 * must therefore implement the network status, kick-out and login callbacks as well as the
 * message, send, burn, delete, offline-range and operation callbacks declared here.
 */
package com.calsatec.sdk.listener;

import com.calsatec.sdk.message.CTNMessage;

/**
 * 全局的消息回调
 */
public abstract class MessageCallback implements IMStatusListener 

{

	public abstract void onMessageReceived(CTNMessage message);

	public abstract void onGroupAtMsgCountChanged(String sessionId, int msgCount);


	public abstract void onMsgSticked(CTNMessage msg, boolean isSticked);

	public abstract void onMsgDeleted(String sessionId, String msgIdList);

	public abstract void onMsgSendResp(String sessionId, String msgId, long seq, int code);

	public abstract void onMsgBurnedResp(CTNMessage msg);

	public abstract void onOfflineMsgReceived(String sessionId, long lastSeq, long endSeq);

	public abstract void onOperateMsgResp(String method, String msgId, int operType, boolean isSuccess);
}
