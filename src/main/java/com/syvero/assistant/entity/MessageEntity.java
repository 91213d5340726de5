/*
 * Carries the assistant server's reply, made of unread notice counts per tmail and new messages.
 * It also carries the session fields used for the message list: title, last time, unread count,
 * avatar and handle router. The nested types are Serializable too, since Java serialization of the
 * outer object writes both lists and would fail on an element that is not serializable.
 */
package com.syvero.assistant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The assistant server's answer (per-tmail notice counts and the new messages) and the custom
 * session posted to the message list.
 */
public class MessageEntity implements Serializable {

    private String title;
    /**
     * lastTime and unReadCount are primitives and read 0 until set; the reference fields and both
     * lists read null.
     */
    private long lastTime;
    private int unReadCount;
    private String avatar;
    private String handleRouter;
    private List<NoticeCount> noticeCount;
    private List<Message> messages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHandleRouter() {
        return handleRouter;
    }

    public void setHandleRouter(String handleRouter) {
        this.handleRouter = handleRouter;
    }

    public List<NoticeCount> getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(List<NoticeCount> noticeCount) {
        this.noticeCount = noticeCount;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** Unread notices of one tmail. */
    public static class NoticeCount implements Serializable {
        /**
         * count is a primitive int, so a notice entry without a count reads 0.
         */
        private String tmail;
        private int count;

        public String getTmail() {
            return tmail;
        }

        public int getCount() {
            return count;
        }
    }

    /** One assistant message as the server sends it. */
    public static class Message implements Serializable {
        /**
         * The same message fields as AssistantMessage, without a row id, exposed through getters
         * only.
         */
        private String msgId;
        private String msgTo;
        private long sendTime;
        private String content;

        public String getMsgId() {
            return msgId;
        }

        public String getMsgTo() {
            return msgTo;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getContent() {
            return content;
        }
    }
}
