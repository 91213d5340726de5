/*
 * Adds an administrator feed id, a community id and a customer id list to DgBaseInput, all as
 * strings with plain accessors.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.base.DgBaseInput;

public class DgCardRetakeInput extends DgBaseInput {
    private String administratorFeedId;
    private String communityId;
    /**
     * A single String rather than a collection; this class neither splits nor checks it.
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
