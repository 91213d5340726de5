package com.syvero.forum.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Bean.
 */
public class ForumMainForumInfo implements Serializable {
    private List<TNPGroupOutput> list;
    private String name;
    private String feedId;

    public List<TNPGroupOutput> getList() {
        return list;
    }

    public void setList(List<TNPGroupOutput> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
