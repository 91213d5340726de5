/*
 * Serializable row of a talent list: string values for a feed plus two flags. Setters store values
 * unchanged and getters return them.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ForumTalentListBean implements Serializable {
    /**
     * contributionValue and signInDays are strings, so ordering them or doing arithmetic on them
     * needs parsing first; compared as text, "9" sorts after "10".
     */
    private String contributionValue;
    private String feedId;
    private String name;
    private String signInDays;
    private String url;
    /**
     * Both flags stay false until set, so a bean filled without them marks the entry as neither a
     * friend nor the user's own.
     */
    private boolean friend;
    private boolean mySelf;

    public String getContributionValue() {
        return contributionValue;
    }

    public void setContributionValue(String contributionValue) {
        this.contributionValue = contributionValue;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(String signInDays) {
        this.signInDays = signInDays;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isMySelf() {
        return mySelf;
    }

    public void setMySelf(boolean mySelf) {
        this.mySelf = mySelf;
    }
}
