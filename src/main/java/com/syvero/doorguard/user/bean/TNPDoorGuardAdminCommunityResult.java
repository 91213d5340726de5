package com.syvero.doorguard.user.bean;

/**
 * 管理员小区信息
 */
public class TNPDoorGuardAdminCommunityResult {
    private String avatarId;//小区头像id
    private String subtitle;//小区details（小区机构地址）
    private String allowAttend;//是否允许关注
    private String communityId;//小区id
    /**
     * Carries the same comment as comFeedId, but the two are separate fields. Neither getter falls
     * back to the other, so read the one the response fills.
     */
    private String communityFeedId;//小区/机构feedID
    /**
     * title is stored apart from name, and subtitle apart from address. Setting one never fills
     * the other.
     */
    private String title;
    /**
     * The administrator id and the administrator feed id are independent values with separate
     * setters.
     */
    private String administratorId;//小区创建管理员ID
    private String administratorFeedId;//小区创建管理员feedID
    private String comFeedId;//小区/机构feedID

    private String name;//小区名称
    private String address;//小区地址
    private String avatar;//小区头像
    /**
     * Latitude and longitude stay Strings as received, so they must be parsed before any numeric
     * use and may be null.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private String orgId;//小区orgId
    /**
     * Defaults to 0 when it is never set. It is an int, while allowAttend is kept as a String.
     */
    private int allowGrantGuest;

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAllowAttend() {
        return allowAttend;
    }

    public void setAllowAttend(String allowAttend) {
        this.allowAttend = allowAttend;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityFeedId() {
        return communityFeedId;
    }

    public void setCommunityFeedId(String communityFeedId) {
        this.communityFeedId = communityFeedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdministratorId() {
        return administratorId;
    }

    public void setAdministratorId(String administratorId) {
        this.administratorId = administratorId;
    }

    public String getAdministratorFeedId() {
        return administratorFeedId;
    }

    public void setAdministratorFeedId(String administratorFeedId) {
        this.administratorFeedId = administratorFeedId;
    }

    public String getComFeedId() {
        return comFeedId;
    }

    public void setComFeedId(String comFeedId) {
        this.comFeedId = comFeedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getAllowGrantGuest() {
        return allowGrantGuest;
    }

    public void setAllowGrantGuest(int allowGrantGuest) {
        this.allowGrantGuest = allowGrantGuest;
    }
}
