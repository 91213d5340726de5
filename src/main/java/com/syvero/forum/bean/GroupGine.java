/*
 * Serializable wrapper around a single groupId string, which is null until setGroupId is called.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class GroupGine implements Serializable {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
