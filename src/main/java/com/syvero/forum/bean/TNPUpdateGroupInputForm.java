/*
 * Collects the fields of a group update into one object whose getters and setters expose them for
 * JSON serialization; every field is a String that starts null and is sent as whatever the caller
 * set.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPUpdateGroupInputForm implements Serializable {
    /**
     * groupFeedId and feedId are two separate ids; the form keeps both and does not check that
     * either is set.
     */
    private String groupFeedId;
    private String feedId;
    private String title;
    private String subtitle;
    private String avatarId;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * backgroundId, bbsType and enrollType follow the same plain pattern; bbsType and enrollType
     * are text, not enums, so their allowed values are not enforced here.
     */
    private String backgroundId;
    private String bbsType;
    private String enrollType;

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }
}
