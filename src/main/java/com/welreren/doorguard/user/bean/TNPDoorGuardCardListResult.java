/*
 * Plain data holder for one entry in a door-guard card list: community details, tactic and card
 * type, expiry, remaining count and the flags for sending, granting and whether the card is real.
 * Each field has a private slot and a getter/setter pair, with no logic between them.
 */
package com.welreren.doorguard.user.bean;

/**
 * 门禁卡列表项
 */
public class TNPDoorGuardCardListResult {
    private String userFeedId;//用户FeedId
    /**
     * Kept as a String, unlike expired, which is a long.
     */
    private String updateTime;//	授权EndTime
    private String communityId;//社区Id
    private String communityName;//社区名称
    private String communityAvatar;//社区头像avatarId
    private String tacticName;//策略名称
    private String cardTypeName;//类型名称
    /**
     * A long with no unit stated or converted here.
     */
    private long expired;//有效期
    private String customerId;//卡号id
    /**
     * Reads 0 until set.
     */
    private int cardCount;//次数
    /**
     * Being an int, an unset value reads 0, which under the 1/0 rule means no.
     */
    private int canSend;//是否可以赠送 1：是 0：否
    /**
     * Follows the same 1/0 rule as canSend and also reads 0 when unset.
     */
    private int canGrant;//是否可以授权 1：是 0：否
    /**
     * The accessors isRealCard and setRealCard follow the JavaBean boolean pattern, so bean tools
     * see a property named realCard.
     */
    private boolean isRealCard;//是否真实卡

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
