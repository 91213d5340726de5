/*
 * Serializable page answer: two lists of AppGroupsBean, under appGroups and specialGroups, plus
 * district, role and a version number. The getters return the stored lists themselves.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageResponse implements Serializable {
    private List<AppGroupsBean> appGroups;
    private List<AppGroupsBean> specialGroups;
    private String district;
    private String role;
    /**
     * Primitive long, 0 until set; BackgroundBean holds district, role and a long dataVersion in
     * the same way.
     */
    private long version;

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }

    public void setAppGroups(List<AppGroupsBean> appGroups) {
        this.appGroups = appGroups;
    }

    public List<AppGroupsBean> getSpecialGroups() {
        return specialGroups;
    }

    public void setSpecialGroups(List<AppGroupsBean> specialGroups) {
        this.specialGroups = specialGroups;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
