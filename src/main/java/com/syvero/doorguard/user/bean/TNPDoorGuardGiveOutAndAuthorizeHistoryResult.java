/*
 * Describes one dispatch or authorization log record for a card. It holds the display text for the
 * recipient, the log, card, community, customer and target identifiers, the card type and lock
 * names, and the creation and expiry times. It implements Serializable so instances can go through
 * Java serialization. It is the element type that the card history Model interfaces emit.
 */
package com.syvero.doorguard.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that value and stops older serialized forms from being read back.
 */
public class TNPDoorGuardGiveOutAndAuthorizeHistoryResult implements Serializable {
    /**
     * The three display fields are public and have no accessors, so callers access them directly.
     * Each falls back to the phone number for an unregistered user.
     */
    public String telephone;//用户电话（没被授权时的，手机号码显示）
    public String title;//(没注册的用户，显示手机号，如果用户已注册，显示title) ,
    public String subtitle;//(没注册的用户，显示手机号，如果用户已注册，显示发卡的公司名称)

    private String logId;//(String): 日志ID ,
    private String cardId;//(String): 卡ID ,
    private String communityId;//(String): 小区ID ,
    private String customerId;//卡客户ID
    private String communityName;//(String): 小区名称 ,
    /**
     * Reference fields like this one can be null when absent.
     */
    private String targetUserId;//(String, optional): 派卡的用户ID ,
    private String targetFeedId;//(String): 派卡的FEEDID ,
    /**
     * created and expireTime are primitive longs, so a missing value reads as 0 rather than null.
     */
    private long created;//时间
    private String cardTypeName;//卡片名称
    private String tacticName;//门锁名称
    private long expireTime;//过期时间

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
