/*
 * Row object for the SESSION_ITEM table, one per app, keyed by appId and filled and read by
 * SessionItemDao.
 */
package com.syvero.tnoticebox.db;

public class SessionItem {
    String appIcon;
    /**
     * Primary key; being a nullable Long, it can be left null on insert so that the database
     * assigns it and SessionItemDao writes it back.
     */
    Long appId;

    String appTitle;
    /**
     * A primitive int stored in a NOT NULL column; an unset value stays 0.
     */
    int lastIndexNo;
    String lastNoticeTitle;
    /**
     * A primitive long, so it can never be null; an unset value stays 0.
     */
    long lastSendTime;
    /**
     * A primitive int kept in a NOT NULL column; a new item starts at 0.
     */
    int unReadCount;

    /**
     * appId comes first to match column 0, unlike the field declaration order, and the rest follow
     * the column order that SessionItemDao.readEntity reads.
     */
    public SessionItem(Long appId, String appIcon, String appTitle,
            int lastIndexNo, String lastNoticeTitle, long lastSendTime,
            int unReadCount) {
        this.appId = appId;
        this.appIcon = appIcon;
        this.appTitle = appTitle;
        this.lastIndexNo = lastIndexNo;
        this.lastNoticeTitle = lastNoticeTitle;
        this.lastSendTime = lastSendTime;
        this.unReadCount = unReadCount;
    }

    public SessionItem() {
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public Long getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public int getLastIndexNo() {
        return lastIndexNo;
    }

    public void setLastIndexNo(int lastIndexNo) {
        this.lastIndexNo = lastIndexNo;
    }

    public String getLastNoticeTitle() {
        return lastNoticeTitle;
    }

    public void setLastNoticeTitle(String lastNoticeTitle) {
        this.lastNoticeTitle = lastNoticeTitle;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

}
