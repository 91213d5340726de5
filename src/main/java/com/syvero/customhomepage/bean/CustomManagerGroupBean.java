/*
 * Serializable holder of one group: name and title, group id, organisation flag, style,
 * organisation category and its FirstPageInfo list, with plain get and set pairs. It shares
 * several fields with AppGroupsBean but has no image, remark, link, position or org.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomManagerGroupBean implements Serializable {
    private String name;
    private String title;
    /**
     * Boxed Long, null until set.
     */
    private Long appGroupId;
    /**
     * Primitive int, 0 until set.
     */
    private int isOrg;
    private String style;
    private String orgAppCategory;
    /**
     * The setter keeps the caller's list itself, not a copy.
     */
    private List<FirstPageInfo> appInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(Long appGroupId) {
        this.appGroupId = appGroupId;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOrgAppCategory() {
        return orgAppCategory;
    }

    public void setOrgAppCategory(String orgAppCategory) {
        this.orgAppCategory = orgAppCategory;
    }

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<FirstPageInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
