/*
 * Request input for fetching share info about one piece of forum content, identified by content id
 * and feed id. Its domain is looked up through HttpDns for a fixed host each time getDomain is
 * called, not stored.
 */
package com.syvero.forum.content.content.bean;

import com.syvero.tdns.HttpDns;
import com.welreren.content.business.router.share.params.AGetShareInfoInput;

public class ForumShareBean extends AGetShareInfoInput {

    private String contentId;
    private String feedId;

    @Override
    public String getDomain() {
        return HttpDns.firstIp("api.forum-group.example");
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
