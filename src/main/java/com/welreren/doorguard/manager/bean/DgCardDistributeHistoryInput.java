/*
 * Carries five string values, each with a plain getter and setter, on top of whatever DgBaseInput
 * holds. Its toString covers only these five fields.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

public class DgCardDistributeHistoryInput extends DgBaseInput {
    /**
     * Kept as a String, with no parsing or checking in this class.
     */
    private String attendance;
    private String communityId;
    private String administratorFeedId;
    private String communityFeedId;
    private String communityName;

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getAdministratorFeedId() {
        return administratorFeedId;
    }

    public void setAdministratorFeedId(String administratorFeedId) {
        this.administratorFeedId = administratorFeedId;
    }

    public String getCommunityFeedId() {
        return communityFeedId;
    }

    public void setCommunityFeedId(String communityFeedId) {
        this.communityFeedId = communityFeedId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    @Override
    public String toString() {
        // Builds one line such as DgCardDistributeHistoryInput{attendance='1', communityId='c9',
        // ...}. A null field shows as 'null' inside the quotes, because string concatenation turns
        // null into the text null. Fields inherited from DgBaseInput are not printed.
        return "DgCardDistributeHistoryInput{" +
                "attendance='" + attendance + '\'' +
                ", communityId='" + communityId + '\'' +
                ", administratorFeedId='" + administratorFeedId + '\'' +
                ", communityFeedId='" + communityFeedId + '\'' +
                ", communityName='" + communityName + '\'' +
                '}';
    }
}
