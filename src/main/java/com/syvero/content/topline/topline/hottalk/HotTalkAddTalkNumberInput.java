/*
 * Serializable request body for counting a hot-topic browse, sent as JSON by HotTalkListModel; the
 * caller fills the three fields through the setters.
 */
package com.syvero.content.topline.topline.hottalk;

import java.io.Serializable;

/**
 * Browse record of a hot topic: who browsed, how (1 = detail) and which topic.
 */
public class HotTalkAddTalkNumberInput implements Serializable {

    private String identityId;
    /**
     * Per the class doc, 1 means a detail view; if it is never set the value stays 0.
     */
    private int browseType;
    private String primaryKey;

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setBrowseType(int browseType) {
        this.browseType = browseType;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getIdentityId() {
        return identityId;
    }

    public int getBrowseType() {
        return browseType;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
