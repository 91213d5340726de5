package com.syvero.forum.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Basic info of a forum as the forum server sends it: its groups.
 */
public class ForumMainForumInfo implements Serializable {
    private List<TNPGroupOutput> list;

    public List<TNPGroupOutput> getList() {
        return list;
    }

    public void setList(List<TNPGroupOutput> list) {
        this.list = list;
    }

    /** A group of the forum: name and feed id. */
    public static class TNPGroupOutput implements Serializable {
        private String name;
        private String feedId;

        public String getName() {
            return name;
        }

        public String getFeedId() {
            return feedId;
        }
    }
}
