/*
 * Receives chat events as they arrive: new messages, offline message ranges, stick and delete
 * changes, operation receipts, group @-count changes and burned-message notices.
 */
package com.calsatec.chat.interfaces;

import com.calsatec.sdk.message.CTNMessage;

public interface OnChatMsgReceiveListener {
    void onMessageArrived(CTNMessage message);

    void onOfflineMessage(String fromTmail, long startTime, long endTime);

    void onMsgSticked(CTNMessage message, boolean isStick);//置顶or取消置顶

    void onMsgDeleted(String msgId, String fromTmail);//已删除

    void onOperateMsgResp(String fromTmail, String msgId, int operate, boolean result);//操作消息的回执

    void onGroupAtMsgCountChanged(String fromTmail, int atMsgCount);

    void onMsgBurnedResp(CTNMessage message);//焚毁消息回调
}
