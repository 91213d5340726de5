/*
 * Plain Serializable holder with a getter and setter per field and no checks, so any field left
 * unset reads as null.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * A link of a forum: id, forum (group) id, title, URL and icon.
 */
public class GroupLinkBean implements Serializable {
    /**
     * id and groupId are separate values: id names the link itself.
     */
    private String id;
    private String groupId;
    private String title;
    /**
     * url and icon are kept as raw strings; nothing here validates or resolves them.
     */
    private String url;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
