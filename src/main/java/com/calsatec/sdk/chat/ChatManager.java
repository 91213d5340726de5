/*
 * Singleton entry point for message traffic. initialize sets up MsgDispatcher and GroupChatManager
 * once, but registers the account with TNPushProxy on every call. Sending, revoking and sync
 * requests go to MsgDispatcher. Attachments are saved locally through ChatDBManager before upload,
 * and the message is dispatched only after the upload listener reports success. loginOut clears
 * the initialized flag and unregisters push and activity listeners only when the dispatcher
 * removed the account and the caller marks it as the last one.
 */
package com.calsatec.sdk.chat;

import android.content.Context;
import android.util.Log;

import com.syvero.toon.keepush.PushClientMgr;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.listener.ChatCallback;
import com.calsatec.sdk.listener.FileUploadListener;
import com.calsatec.sdk.listener.MessageCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.push.MsgDispatcher;
import com.calsatec.sdk.push.TNCallback;
import com.calsatec.sdk.push.TNPushProxy;

/**
 * 包含登录、以及消息发送等功能
 */
public class ChatManager {

    private static final String TAG = ChatManager.class.getSimpleName();
    private static final ChatManager sInstance = new ChatManager();

    /**
     * Guards the one-time setup in initialize. The other methods only log when it is false and
     * still forward their call.
     */
    private boolean initialized = false;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return sInstance;
    }

    /**
     * IM Init
     */
    public boolean initialize(Context context,String tmail,String password) {
        // Always returns true. addAccount runs on every call, including repeated calls after
        // setup.
        if(!initialized) {
            MsgDispatcher.getDispatcher().initialize();
            GroupChatManager.getInstance().initialize();

            initialized = true;
        }

        TNPushProxy.getProxy().addAccount(tmail,password);

        return true;
    }

    public void setChatCallback(ChatCallback chatCallback, MessageCallback msgCallback) {
        MsgDispatcher.getDispatcher().setCallback(chatCallback,msgCallback);
    }

    /**
     * 上传附件，然后发送消息
     * @param message
     * @param uploadListener
     */
    public void sendMessageWithAttachment(final TNMessage message, final String file,final String suffix, final FileUploadListener uploadListener) {
        // The message is stored with its formatted body before upload. If that save fails,
        // including when ChatDBManager was never initialized, the method returns without starting
        // the upload or notifying uploadListener.
        final CTNMessage msg = new CTNMessage<>(message);

        msg.setContent(message.getMsgBody().formatBody());
        boolean ret = ChatDBManager.addMessage(msg);
        if(!ret) {
            Log.e(TAG,"send message failed!!!");
            return;
        }

        // On success, the URL is filled into this body through the listener, and then the original
        // TNMessage is dispatched rather than the stored CTNMessage.
        final MessageBody body = message.getMsgBody();
        uploadListener.upload(file,suffix, new FileUploadListener.FileUploadCallback() {
            @Override
            public void onFinish(String file, String url) {
                uploadListener.fillBodyWithUrl(file,url,body);
                MsgDispatcher.getDispatcher().sendMessage(message);
            }

            @Override
            public void onFailed() {
                // The stored copy is marked failed (2) and the failure is reported as a send
                // response with code -1.
                msg.setSendStatus(2);
                ChatDBManager.addMessage(msg);
                TNCallback.onMsgSendResp(msg.getSessionId(), msg.getMsgId(), msg.getSeqId(), -1);
            }
        });
    }

    /**
     * 发送一条消息
     * @param message
     */
    public void sendMessage(TNMessage message){
        // Not being initialized is only logged; the message is still handed to the dispatcher.
        if(!initialized) {
            IMLog.log_i(TAG,"not initialize!!! send message is failed");
        }

        MsgDispatcher.getDispatcher().sendMessage(message);
    }

    /**
     * 撤消一条消息
     * @param msg
     */
    public void revokeMessage(CTNMessage msg){
        if(!initialized) {
            IMLog.log_i(TAG,"not initialize!!!revoke message is failed");
        }

        MsgDispatcher.getDispatcher().revokeMessage(msg);
    }

    public void reqSyncSessionStatus(String sessionId) {
        MsgDispatcher.getDispatcher().reqSyncSessionStatus(sessionId);
    }

    /**
     * 同步消息
     */
    public void reqSync(int count){
            if(!initialized) {
                IMLog.log_e(TAG,"not initialize!!!request sync is failed");
            }
            MsgDispatcher.getDispatcher().reqSync(count);
    }

    /**
     * Returns the dispatcher's removal result. Only a removal flagged as the last account resets
     * initialized, so a later initialize call runs the one-time setup again.
     */
    public boolean loginOut(String ownerId,boolean isLasted){
        if (!initialized) {
            IMLog.log_i(TAG, "not initialize!!!login out is failed");
        }
        boolean isRemove = MsgDispatcher.getDispatcher().loginOut(ownerId);
        if (isRemove && isLasted){
            initialized = false;
            PushClientMgr.getManager().unRegister();
            MessageDocker.getInstance().unregisterActivityListener(IMContextUtils.getApplication());
        }
        return isRemove;
    }
}
