package com.calsatec.notification.model;

import android.text.TextUtils;

import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions and unread counts of the session list, over the SDK's session store.
 */
public class BusinessNoticeModel {

    public CTNSession getSession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return ChatDBManager.getSession(sessionId);
    }

    /**
     * Sessions of one account (all accounts for an empty one).
     */
    public List<CTNSession> getSessionByTmail(String myTmail) {
        List<CTNSession> sessions = ChatDBManager.getSessionList(myTmail, false);
        return sessions == null ? new ArrayList<CTNSession>() : sessions;
    }

    public List<CTNSession> getSessionListWithoutNotice(String myTmail) {
        List<CTNSession> sessions = ChatDBManager.getSessionListWithoutNotice(myTmail);
        return sessions == null ? new ArrayList<CTNSession>() : sessions;
    }

    /**
     * Makes or updates the session a message belongs to: last message, its time and send state.
     */
    public void addSession(CTNMessage message) {
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            return;
        }
        CTNSession session = getSession(message.getSessionId());
        if (session == null) {
            session = new CTNSession();
            session.setSessionId(message.getSessionId());
            session.setMyTmail(message.getMyTmail());
            session.setTalkerTmail(message.getTalkerTmail());
            session.setType(message.getType());
        }
        session.setLastMsgId(message.getMsgId());
        session.setLastTime(message.getTimestamp() / 1000);
        session.setSortTime(message.getTimestamp());
        session.setLastMsgSendStatus(message.getSendStatus());
        if (message.getMsgBody() != null) {
            session.setLastMsg(message.getMsgBody().getPushInfo());
        }
        ChatDBManager.addSession(session);
    }

    public void updateSessionDraft(String sessionId, String draft) {
        CTNSession session = getSession(sessionId);
        if (session != null) {
            session.setDraft(draft);
            ChatDBManager.addSession(session);
        }
    }

    /**
     * Sets whether a session interrupts (type 1: no disturb, else notify).
     */
    public void updateChatInterrupt(String sessionId, String myTmail, int type) {
        CTNSession session = getSession(sessionId);
        if (session != null) {
            session.setNoDisturb(type == 1);
            ChatDBManager.addSession(session);
        }
    }

    public void deleteSession(String sessionId) {
        ChatDBManager.deleteSession(sessionId);
    }

    public void deleteSessionByTmail(String myTmail) {
        for (CTNSession session : getSessionByTmail(myTmail)) {
            ChatDBManager.deleteSession(session.getSessionId());
        }
    }

    /**
     * Unread messages of one account, or of all accounts when the account is empty.
     */
    public long getUnReadNumByTmail(String myTmail, boolean isStranger) {
        if (TextUtils.isEmpty(myTmail)) {
            return NativeApiServices.ChatServer.getTotalUnreadCount();
        }
        return NativeApiServices.ChatServer.getTemailUnreadCount(myTmail);
    }

    /**
     * Unread messages of one session, or of all sessions when the id is empty.
     */
    public int getSessionUnReadCount(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return NativeApiServices.ChatServer.getTotalUnreadCount();
        }
        return ChatDBManager.getSessionUnreadCount(sessionId);
    }

    public int getUnReadMessageCount(String sessionId) {
        return ChatDBManager.getSessionUnreadCount(sessionId);
    }

    /**
     * The contact (with its remark) the account keeps for another address.
     */
    public Object getTmailForRemark(String myTmail, String otherTmail) {
        return ContactManager.getInstance().getContact(otherTmail, myTmail);
    }
}
