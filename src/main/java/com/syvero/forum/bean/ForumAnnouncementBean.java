/*
 * Serializable holder of an announcement's title, content and update time; setters store values
 * unchanged, and each value is null until set.
 */
package com.syvero.forum.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ForumAnnouncementBean implements Serializable {
    private String content;
    private String title;
    /**
     * updateTime is a string, so its format is whatever the source supplies; nothing here parses
     * it.
     */
    private String updateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
