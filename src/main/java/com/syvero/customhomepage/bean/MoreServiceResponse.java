/*
 * Serializable wrapper around a list of AppGroupsBean, the group type HomePageResponse also
 * carries.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class MoreServiceResponse implements Serializable {
    private List<AppGroupsBean> appGroups;

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }

    public void setAppGroups(List<AppGroupsBean> appGroups) {
        this.appGroups = appGroups;
    }
}
