/*
 * Request parameters for the card distribution history page. The class is a plain holder of five
 * string fields, each with its own getter and setter and no checks, so any field stays null until
 * it is set. Because it extends DgBaseInput, it fits the DgBaseInput parameter of the history
 * contract's Model methods.
 */
package com.syvero.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * @Description 下发历史页面网络请求输入类
 */

public class DgCardDistributeHistoryInput extends DgBaseInput {

    private String attendance;
    //小区ID
    private String communityId;
    //管理员feedID
    private String administratorFeedId;
    //中心小区feedID
    private String communityFeedId;
    //小区名称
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
        // Prints all five fields in declaration order. Concatenation turns an unset field into the
        // text null, so a fresh instance shows communityId='null' and likewise for the other
        // fields.
        return "DgCardDistributeHistoryInput{" +
                "attendance='" + attendance + '\'' +
                ", communityId='" + communityId + '\'' +
                ", administratorFeedId='" + administratorFeedId + '\'' +
                ", communityFeedId='" + communityFeedId + '\'' +
                ", communityName='" + communityName + '\'' +
                '}';
    }
}
