/*
 * Parameters for an administrator's card retake request: the administrator feed, the community and
 * the customers concerned. All are plain strings with matching accessors and no checks. It extends
 * DgBaseInput, so it can be passed to the history contract's retakeCard(DgBaseInput).
 */
package com.syvero.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * @Description 管理员退卡请求参数
 */

public class DgCardRetakeInput extends DgBaseInput {

    //管理员feedID
    private String administratorFeedId;
    //小区ID
    private String communityId;
    /**
     * Holds a single String rather than a collection, so any joining of several ids is left to
     * whoever sets it.
     */
    private String customerIdList;

    public String getAdministratorFeedId() {
        return administratorFeedId;
    }

    public void setAdministratorFeedId(String administratorFeedId) {
        this.administratorFeedId = administratorFeedId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCustomerIdList() {
        return customerIdList;
    }

    public void setCustomerIdList(String customerIdList) {
        this.customerIdList = customerIdList;
    }

}
