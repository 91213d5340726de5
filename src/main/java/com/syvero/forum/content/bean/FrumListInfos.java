/*
 * Wraps one forumId string, nested in ToonTrends as its infosObject; it is null until set or
 * parsed.
 */
package com.syvero.forum.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class FrumListInfos implements Serializable {
    private String forumId;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }
}
