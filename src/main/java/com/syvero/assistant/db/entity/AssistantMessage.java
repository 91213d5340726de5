/*
 * Holds one cached assistant message: its row id, message id, recipient, send time and content. It
 * has a no-argument constructor, a constructor taking every field in declaration order, and
 * getters and setters.
 */
package com.syvero.assistant.db.entity;

/**
 * A cached assistant message (table of the "assistant_en_db" database).
 */
public class AssistantMessage {

    /**
     * A boxed Long, so it may be null, unlike sendTime, which is a primitive and reads 0 until
     * set.
     */
    private Long id;
    private String msgId;
    private String msgTo;
    private long sendTime;
    private String content;

    public AssistantMessage() {
    }

    /**
     * Argument order matches the fields: id, msgId, msgTo, sendTime, content.
     */
    public AssistantMessage(Long id, String msgId, String msgTo, long sendTime, String content) {
        this.id = id;
        this.msgId = msgId;
        this.msgTo = msgTo;
        this.sendTime = sendTime;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgTo() {
        return msgTo;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
