/*
 * Serializable summary of a forum for the current user, with a plain getter and setter per field
 * and no derived values.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class MyForumBean implements Serializable {
    /**
     * join defaults to false, so a bean filled without it reads as not joined.
     */
    private boolean join;
    private String groupName;
    /**
     * groupMemberCount and level are strings, so numeric comparisons need parsing first; compared
     * as text, "9" would rank above "10".
     */
    private String groupMemberCount;
    private String level;
    private String groupLogo;
    private String groupFeedId;
    /**
     * permissionType is an int that defaults to 0 when unset; nothing here restricts its range.
     */
    private int permissionType;

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(String groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }
}
