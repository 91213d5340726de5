/*
 * Holds the fields every chat message carries: routing (from, to, sessionId), ordering (seqId,
 * timestamp, priority), lifetime (expireTime), delivery status, and the raw content with its
 * contentType and catalog ids. It is abstract, Serializable and implements IRouter. Subclasses
 * such as CTNMessage add setters for content, contentType and senderName and turn content into a
 * typed body. Fields without a modifier are package-private, so same-package classes like
 * CTNMessage's copy constructor read them directly.
 */
package com.calsatec.sdk.message;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

abstract public class BaseMessage implements Serializable,IRouter {
    protected int catalogId;

    protected int contentType;
    protected String content;
    /**
     * Package-private, like the other unmodified fields below, so same-package code may read or
     * write it without going through the accessors.
     */
    long seqId;
    int type;
    String msgId;
    String from;
    String to;
    protected String sessionId ;
    long timestamp;
    long expireTime;

    protected String senderName;
    int status;

    int priority;

    /**
     * Only a getter is declared here, so this flag stays false unless same-package code assigns
     * the field.
     */
    boolean isResend;

    protected int subCatalogId;

    // 由app层产生的消息标志
    boolean isUp2app;

    // 标志是否是自己的消息
    int isMyself;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getType() {
        return type;
    }
    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getSeqId() {
        return seqId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isResend() {
        return isResend;
    }

    public boolean isUp2app() {
        return isUp2app;
    }

    public void setUp2app(boolean up2app) {
        isUp2app = up2app;
    }

    /**
     * Returns the raw int set through setIsMyself, not a boolean; callers decide which values mean
     * the message is their own.
     */
    public int isMyMsg() {
        return isMyself;
    }

    public void setIsMyself(int isMyself) {
        this.isMyself = isMyself;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSubCatalogId(int subCatalogId) {
        this.subCatalogId = subCatalogId;
    }

    public int getSubCatalogId() {
        return subCatalogId;
    }
}
