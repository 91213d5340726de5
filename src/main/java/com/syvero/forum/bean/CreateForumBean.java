/*
 * Plain Serializable holder of the text values for creating a forum, with a matching getter and
 * setter for each field; no field is checked or defaulted, so any unset one reads as null.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class CreateForumBean implements Serializable {
    private String background;
    private String forumLogo;
    private String forumName;
    private String forumSubTitle;
    /**
     * bbsType, broadcastCategory and enrollType are kept as strings, so any type or category
     * values pass through without parsing or range checks.
     */
    private String bbsType;
    private String broadcastCategory;
    private String enrollType;

    public String getBackground() {
        return background;
    }

    /**
     * Setters store the value as given and accept null or empty strings.
     */
    public void setBackground(String background) {
        this.background = background;
    }

    public String getForumLogo() {
        return forumLogo;
    }

    public void setForumLogo(String forumLogo) {
        this.forumLogo = forumLogo;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getForumSubTitle() {
        return forumSubTitle;
    }

    public void setForumSubTitle(String forumSubTitle) {
        this.forumSubTitle = forumSubTitle;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getBroadcastCategory() {
        return broadcastCategory;
    }

    public void setBroadcastCategory(String broadcastCategory) {
        this.broadcastCategory = broadcastCategory;
    }

    public String getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }
}
