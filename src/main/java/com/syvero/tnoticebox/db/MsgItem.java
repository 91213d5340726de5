/*
 * Row object for the MSG_ITEM table, filled and read by MsgItemDao through the constructor and the
 * accessors.
 */
package com.syvero.tnoticebox.db;

public class MsgItem {
    /**
     * Primary key, stored as text in column _ID; the application must set it before insert.
     */
    String id;

    String msgId;
    Long indexNo;
    Long appId;
    String noticeInfo;
    /**
     * A primitive long, so it can never be null and maps to a NOT NULL column; an unset value
     * stays 0.
     */
    long sendTime;

    /**
     * The argument order matches the column order that MsgItemDao.readEntity reads from the
     * cursor.
     */
    public MsgItem(String id, String msgId, Long indexNo, Long appId,
                   String noticeInfo, long sendTime) {
        this.id = id;
        this.msgId = msgId;
        this.indexNo = indexNo;
        this.appId = appId;
        this.noticeInfo = noticeInfo;
        this.sendTime = sendTime;
    }

    public MsgItem() {
    }

    public Long getIndexNo() {
        return indexNo;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setIndexNo(Long indexNo) {
        this.indexNo = indexNo;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
