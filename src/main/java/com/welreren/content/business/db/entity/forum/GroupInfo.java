/*
 * Serializable record of a forum's basic data, with a getter and a setter for each field.
 * memberCount starts at 0 and the text fields start as null until they are set.
 */
package com.welreren.content.business.db.entity.forum;

import java.io.Serializable;

/**
 * Basic data of a forum (group) kept locally: feed id, name, logo, subtitle, type and member
 * count.
 */
public class GroupInfo implements Serializable {
    /**
     * Feed id that identifies the forum; no equals is defined, so two records with the same id are
     * still different objects in collections.
     */
    private String feedId;
    private String name;
    private String logo;
    private String subtitle;
    private String type;
    private int memberCount;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
