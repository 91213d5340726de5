/*
 * Carries a join application as the group id, the applying feed id and a free-text reason, all
 * strings with plain accessors that start null and are not checked.
 */
package com.syvero.forum.bean.group;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPApplyJoinGroupInputForm implements Serializable {
    private String groupFeedId;
    private String feedId;
    /**
     * reason has no length or content limit here.
     */
    private String reason;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
