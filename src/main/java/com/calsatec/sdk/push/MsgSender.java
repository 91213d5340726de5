/*
 * Static wrappers over NativeApiServices for login, logout, listener registration, sending and
 * revoking. Sending and revoking choose between topic-reply, reply and plain chat calls based on
 * parentMsgId and message type.
 */
package com.calsatec.sdk.push;

import android.text.TextUtils;

import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.listener.IGroupListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

public class MsgSender {

    public static void login(String tmailName) {
        NativeApiServices.login(tmailName);
    }

    public static CdtpError loginOut(String temail) {
        return NativeApiServices.logout(temail);
    }

    public static void addChatServerListener(IChatListener callback) {
        NativeApiServices.ChatServer.addListener(callback);
    }

    public static void addGroupServerListener(IGroupListener callback) {
        NativeApiServices.GroupServer.addListener(callback);
    }

    public static CdtpError sendMessage(CTNMessage message) {
        CdtpError error = null;
        // Routing examples: parentMsgId set and type 2 goes to replyTopic; parentMsgId set with
        // any other type goes to sendReplyMessage; a null message or empty parentMsgId goes to
        // sendMessage.
        if (message != null && !TextUtils.isEmpty(message.getParentMsgId())) {
            if (message.getType() == 2) {
                error = NativeApiServices.TopicManager.replyTopic(message);
            } else {
                error = NativeApiServices.ChatServer.sendReplyMessage(message);
            }
        } else {
            error = NativeApiServices.ChatServer.sendMessage(message);
        }
        return error;
    }

    public static boolean revokeMessage(CTNMessage message) {
        boolean success = false;
        CdtpError error = null;
        // A null message returns false without calling anything. Success needs a non-null error
        // object with code 0, so a null result counts as failure here.
        if (message != null) {
            String sessionId = message.getSessionId();
            String msgId = message.getMsgId();
            if (!TextUtils.isEmpty(message.getParentMsgId())) {
                if (message.getType() == 2) {
                    error = NativeApiServices.TopicManager.revokeTopicReply(sessionId, msgId);
                } else {
                    error = NativeApiServices.ChatServer.revokeMessage(sessionId, msgId);
                }
            } else {
                error = NativeApiServices.ChatServer.revokeMessage(sessionId, msgId);
            }
            if (error != null && error.getErrorCode() == 0) {
                success = true;
            }
        }
        return success;
    }
}
