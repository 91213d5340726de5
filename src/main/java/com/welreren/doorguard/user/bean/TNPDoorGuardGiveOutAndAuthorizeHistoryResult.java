/*
 * Serializable data holder for one gift or authorization log entry: log and card ids, the customer
 * and community, the target user, the card type and tactic, and the created and expiry times. The
 * private fields are read and written through getter/setter pairs. title, subtitle and telephone
 * are public fields with no accessors, so callers read and write them directly.
 */
package com.welreren.doorguard.user.bean;

import java.io.Serializable;

/**
 * 用于接收赠送授权记录的实体类
 */
public class TNPDoorGuardGiveOutAndAuthorizeHistoryResult implements Serializable {
    private String logId;       //日志Id
    private String cardId;      //图卡Id公共字段
    private String customerId;       //保存用户id
    private String communityId;       //保存小区id
    private String communityName;       //社区名字
    private String targetUserId;//目标用户Id
    private String targetFeedId;//目标用户FeedId
    /**
     * A long with no unit stated; it reads 0 when unset.
     */
    private long created;       //赠送时间公共字段
    private String cardTypeName;//类型名称
    private String tacticName;  //策略名称
    /**
     * Also a long with no stated unit, kept apart from created.
     */
    private long expireTime;    //有效期
    /**
     * Public and without accessors, unlike the private fields above; subtitle and telephone are
     * the same.
     */
    public String title;        //接收者姓名公共字段
    public String subtitle;     //接收者dept公共字段
    public String telephone;    //接收者电话公共字段

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetFeedId() {
        return targetFeedId;
    }

    public void setTargetFeedId(String targetFeedId) {
        this.targetFeedId = targetFeedId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getTacticName() {
        return tacticName;
    }

    public void setTacticName(String tacticName) {
        this.tacticName = tacticName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
