/*
 * Holds one card entry from the card list, filled from JSON by Gson. It carries the community,
 * lock, card type and customer identifiers, along with the key count, expiry and send or grant
 * flags. Every field except lockId is private and has a getter and setter. Gson maps fields by
 * their own names unless a @SerializedName says otherwise.
 */
package com.syvero.doorguard.user.bean;

import com.google.gson.annotations.SerializedName;

public class TNPDoorGuardCardListResult {
    private String userFeedId; //当前用户的feedId
    private String updateTime; //卡最后KEY的下载

    private String communityId;
    @SerializedName("lockTitle")
    private String tacticName; //门锁的名称

    private String cardTypeName;//卡名称
    private String customerId;
    private int cardCount;//key个数
    /**
     * Starts at 1 instead of 0. An instance built through the implicit no-argument constructor
     * reports 1 until set, including one that Gson fills from JSON with no expired key.
     */
    private long expired = 1;//卡过期时长
    private int canSend;// (Integer, optional): 是否可以发放key ,
    private int canGrant;// (Integer, optional): 是否可以派发 ,
    private boolean isRealCard;//是否是实体卡
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public String lockId;//门锁ID

    public String getUserFeedId() {
        return userFeedId;
    }

    public void setUserFeedId(String userFeedId) {
        this.userFeedId = userFeedId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityAvatar() {
        return communityAvatar;
    }

    public void setCommunityAvatar(String communityAvatar) {
        this.communityAvatar = communityAvatar;
    }

    public String getTacticName() {
        return tacticName;
    }

    public void setTacticName(String tacticName) {
        this.tacticName = tacticName;
    }

    /**
     * These back getCommunityName and getCommunityAvatar above. Java lets a field be declared
     * after the methods that use it.
     */
    private String communityName;
    private String communityAvatar;

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public int getCanSend() {
        return canSend;
    }

    public void setCanSend(int canSend) {
        this.canSend = canSend;
    }

    public int getCanGrant() {
        return canGrant;
    }

    public void setCanGrant(int canGrant) {
        this.canGrant = canGrant;
    }

    public boolean isRealCard() {
        return isRealCard;
    }

    public void setRealCard(boolean realCard) {
        isRealCard = realCard;
    }
}
