/*
 * Reports one send outcome, pairing the local message id with the remote id, a timestamp and a
 * result code.
 */
package com.calsatec.chat.interfaces;

public interface OnMsgSendListener {
    void onSendResult(String localMsgId,String remoteMsgId,long timestamp,int result);
}
