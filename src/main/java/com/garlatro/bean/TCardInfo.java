package com.garlatro.bean;

import java.io.Serializable;

/**
 * Basic info of a card: id, title, avatar and where its vCard lives.
 */
public class TCardInfo implements Serializable {
    private long cardId;
    private String title;
    private String avatar;
    private String vcardUrl;
    private String userDomain;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVcardUrl() {
        return vcardUrl;
    }

    public void setVcardUrl(String vcardUrl) {
        this.vcardUrl = vcardUrl;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }
}
