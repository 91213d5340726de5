/*
 * Serializable holder for one group of entries. It carries display text and an image, a style and
 * a link, a position number, organisation fields (isOrg, org, orgAppCategory), an id and its
 * FirstPageInfo list. Each getter returns the stored field and each setter overwrites it, with no
 * checks and no copies. HomePageResponse and MoreServiceResponse carry lists of this type.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class AppGroupsBean implements Serializable {
    private String title;
    private String style;
    private String img;
    private String remark;
    private String linkUrl;
    /**
     * Primitive int, 0 until set.
     */
    private int position;
    /**
     * Primitive int flag, 0 until set; it has the same type Type1001Adapter's setter takes as
     * isOrg.
     */
    private int isOrg;
    private String org;
    private String orgAppCategory;
    /**
     * Boxed Long, null until set, so unboxing it unchecked throws.
     */
    private Long appGroupId;
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show here.
     */
    private List<FirstPageInfo> appInfoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgAppCategory() {
        return orgAppCategory;
    }

    public void setOrgAppCategory(String orgAppCategory) {
        this.orgAppCategory = orgAppCategory;
    }

    public Long getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(Long appGroupId) {
        this.appGroupId = appGroupId;
    }

    public List<FirstPageInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<FirstPageInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
