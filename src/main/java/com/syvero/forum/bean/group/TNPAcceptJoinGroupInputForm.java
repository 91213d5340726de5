/*
 * Names the group, the applicant and the operator of a join request as three string ids with plain
 * getters and setters; none is validated, and each stays null until the caller sets it.
 */
package com.syvero.forum.bean.group;

import java.io.Serializable;

/** Request body of a group server call (sent as JSON). */
public class TNPAcceptJoinGroupInputForm implements Serializable {
    private String groupFeedId;
    private String applyFeedId;
    private String operatorFeedId;

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getApplyFeedId() {
        return applyFeedId;
    }

    public void setApplyFeedId(String applyFeedId) {
        this.applyFeedId = applyFeedId;
    }

    public String getOperatorFeedId() {
        return operatorFeedId;
    }

    public void setOperatorFeedId(String operatorFeedId) {
        this.operatorFeedId = operatorFeedId;
    }

}
