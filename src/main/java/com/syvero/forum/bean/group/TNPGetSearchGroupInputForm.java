package com.syvero.forum.bean.group;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPGetSearchGroupInputForm implements Serializable {
    private String keyword;
    private String feedId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

}
