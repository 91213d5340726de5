/*
 * Turns native push events into work for MsgDispatcher. Most methods take a pooled
 * android.os.Message, pack the event into its what code, obj, arg fields or data Bundle, aim it at
 * MsgDispatcher's mHandler and post it. The dispatcher then handles the event later on that
 * handler's thread, and the caller returns at once. onFilterNoticeMsg, onRecvSyncedMsg and daInfo
 * instead call the dispatcher directly, so their work runs on the calling thread before they
 * return. No state is kept between calls.
 */
package com.calsatec.sdk.push;

import android.os.Message;

import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MMConfig;

import java.util.HashMap;

public class TNCallback {

    private static final String TAG = TNCallback.class.getSimpleName();

    /**
     * Reports the result of a send. The four values travel in the Message's data Bundle under
     * fixed key strings, so whatever handles TYPE_MSG_ACK must read them back with the same keys;
     * renaming one here means changing it there too.
     */
    public static void onMsgSendResp(String sessionId, String msgId, long seq, int code) {
        IMLog.log_i(TAG, "onMsgSendResp msgId:" + msgId + " code=" + code);
        Message message = Message.obtain();
        message.getData().putString("sessionId", sessionId);
        message.getData().putString("msgId", msgId);
        message.getData().putLong("seq", seq);
        message.getData().putInt("code", code);
        // sendToTarget delivers to whichever handler is set, so setTarget must run before it. The
        // what code only has to be assigned before that final call.
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.what = MMConfig.TYPE_MSG_ACK;
        message.sendToTarget();
    }


    /**
     * Posts an empty Message, because the what code alone signals the event.
     */
    public static void hotSessionResp() {
        IMLog.log_i(TAG, "hotSessionResp");
        Message message = Message.obtain();
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.what = MMConfig.TYPE_HOT_SESSION_RESP;
        message.sendToTarget();
    }


    public static void recvOfflineMsg(String sessionId, long minSeqId, long maxSeqId) {
        IMLog.log_i(TAG, "onRecvOfflineMsg , \nsessionId =" + sessionId + "\nminSeqId="
                + minSeqId + "\nmaxSeqId=" + maxSeqId);
        Message message = Message.obtain();
        // The session id rides in obj while the sequence bounds go in the Bundle, so the receiver
        // reads them from two different places.
        message.obj = sessionId;
        message.getData().putLong("minSeqId", minSeqId);
        message.getData().putLong("maxSeqId", maxSeqId);
        message.what = MMConfig.TYPE_OFFLINE_MSG;
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.sendToTarget();
    }


    public static void onMsgRecved(CTNMessage chatMessage) {
        // A null message is dropped without a log line, and nothing is posted.
        if (null != chatMessage) {
            IMLog.log_i(TAG, "onMsgReceived " + "message : " + chatMessage.getMsgId());
            Message message = Message.obtain();
            message.obj = chatMessage;
            message.setTarget(MsgDispatcher.getDispatcher().mHandler);
            message.what = MMConfig.TYPE_MSG_RECEIVE;
            message.sendToTarget();
        }
    }

    public static void onOperateMsgResp(String sessionId, String msgId, int catalogId, boolean success) {
        IMLog.log_i(TAG, "onOperateMsgResp " + "message : " + msgId);
        Message message = Message.obtain();
        message.getData().putString("sessionId", sessionId);
        message.getData().putString("msgId", msgId);
        message.getData().putInt("catalogId", catalogId);
        message.getData().putBoolean("success", success);
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.what = MMConfig.TYPE_MSG_OPERATE;
        message.sendToTarget();
    }

    public static void onMsgDelete(String sessionId, String msgId) {
        IMLog.log_i(TAG, "onMsgDelete =" + sessionId);
        Message message = Message.obtain();
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.getData().putString("sessionId", sessionId);
        message.getData().putString("msgId", msgId);
        message.what = MMConfig.TYPE_MSG_DELETE;
        message.sendToTarget();
    }


    /**
     * 过滤公告消息
     */
    public static void onFilterNoticeMsg(int catalogId, int subCatalogId, CTNMessage message, String broadcast) {
        // Called straight through rather than posted, so any filtering runs synchronously on the
        // caller's thread. The log line handles a null message.
        IMLog.log_i(TAG, "onFilterNoticeMsg " + "message : " + (message == null ? "null" : message.getContent()));
        MsgDispatcher.getDispatcher().onFilterNoticeMsg(catalogId, subCatalogId, message, broadcast);
    }

    public static void onRecvSyncedMsg(CTNMessage ctnMessage, boolean online) {
        IMLog.log_i(TAG, "onRecvSyncedMsg=" + ctnMessage.getContent());
        MsgDispatcher.getDispatcher().dispatchSyncMessage(ctnMessage, online);
    }

    /**
     * 同步回话的消息
     */
    public static void syncSessionReq(String sessionId) {
        // The request and the response differ only in their what code, and both carry the session
        // id in obj.
        IMLog.log_i(TAG, "syncSessionReq =" + sessionId);
        Message message = Message.obtain();
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.obj = sessionId;
        message.what = MMConfig.TYPE_SYNC_SESSION_REQ;
        message.sendToTarget();
    }

    /**
     * 同步回话的消息 请求回复
     */
    public static void syncSessionResp(String sessionId) {
        IMLog.log_i(TAG, "syncSessionResp =" + sessionId);
        Message message = Message.obtain();
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        message.obj = sessionId;
        message.what = MMConfig.TYPE_SYNC_SESSION_RESP;
        message.sendToTarget();
    }

    public static void onEventNotice(int event, int action, String param) {
        IMLog.log_i(TAG, "onEventNotice " + "\nevent=" + event
                + "\naction=" + action
                + "\nparam=" + param);
        Message message = Message.obtain();
        message.setTarget(MsgDispatcher.getDispatcher().mHandler);
        // Both ints go in arg1 and arg2, so this event needs no Bundle. param, which may be null,
        // goes in obj.
        message.arg1 = event;
        message.arg2 = action;
        message.obj = param;
        message.what = MMConfig.TYPE_EVENT_NOTICE;
        message.sendToTarget();
    }

    /**
     * Hands the name and property map to the dispatcher synchronously, with no logging.
     */
    public static void daInfo(String atrName, HashMap<String, String> property) {
        MsgDispatcher.getDispatcher().daInfo(atrName, property);
    }



}
