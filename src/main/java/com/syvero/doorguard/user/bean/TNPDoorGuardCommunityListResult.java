package com.syvero.doorguard.user.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardCommunityListResult implements Serializable {
    private String avatarId;
    private String communityId;
    private String feedId;
    private String subtitle;
    private String title;

    public String getAvatarId() {
        return avatarId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
