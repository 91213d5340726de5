/*
 * Serializable holder for one version-check reply. It carries the channel and platform, the latest
 * version number, string flags for whether an update exists and whether it is forced, and the
 * update link. It also carries integer 0/1 switches, texts and background entries that decide how
 * the update tip dialog looks. VersionUpdateUtils reads newest and force to decide whether and how
 * to prompt, parses version as a long, and maps the three status switches to a dialog style.
 */
package com.syvero.tuser.common.tnp;

import java.io.Serializable;

/**
 * 版本更新信息
 */

public class TNPOnlineVersion implements Serializable {
    /**
     * Kept at 1 so serialized instances stay compatible; changing it makes earlier serialized data
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String chNO;//渠道编号
    private String chName;//渠道名称
    /**
     * VersionUpdateUtils reads this with Long.valueOf, so a non-numeric value throws
     * NumberFormatException. It is compared against the installed versionCode or the last stored
     * prompt value.
     */
    private String version;//当前版本（更新版本号）
    private String platform;//平台（iPhone、android）
    /**
     * Null or empty stops processing; any value other than "0", not only "1", triggers a prompt.
     */
    private String newest; //是否有新版本（1：是 0：否）
    /**
     * Only exactly "0" makes the prompt optional; null or any other value takes the forced path.
     */
    private String force;//(1:强制更新；0：提示用户更新)
    /**
     * Opened in a browser only if it starts with "http" and contains "://".
     */
    private String parameter;//参数，更新点击跳转地址

    /**
     * Together with vsnNameStatus and vsnOutsideStatus this picks the dialog style, read as (name,
     * outside, desc): 1,1,1 gives DEFAULT, 0,0,1 ONLY_CONTENT, 1,0,0 ONLY_TITLE and 1,0,1
     * TITLE_CONTENT. Any other combination falls back to DEFAULT with empty background values.
     */
    private int showDescStatus; //显示版本信息描述（0:不显示   1：显示）
    private String versionDes; //显示版本信息描述给用户（版本信息的描述）
    private String versionName; //显示版本名称（版本号，V1.0.0、V3.8.2等）

    private int vsnNameStatus; //显示名称背景图状态（0:不显示   1：显示）
    private int vsnOutsideStatus; //显示外文（0:不显示   1：显示）
    private String vsnOutside; //显示外文文本（v1.0.3等）
    /**
     * The two plain background entries serve the ONLY_CONTENT and ONLY_TITLE styles; the two All
     * entries serve DEFAULT and TITLE_CONTENT.
     */
    private String vsnBackgroundDesc;
    private String vsnBackgroundTitle;
    private String vsnBackgroundAllTitle;
    private String vsnBackgroundAllDesc;

    public TNPOnlineVersion() {
    }

    public String getChNO() {
        return chNO;
    }

    public void setChNO(String chNO) {
        this.chNO = chNO;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getNewest() {
        return newest;
    }

    public void setNewest(String newest) {
        this.newest = newest;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getShowDescStatus() {
        return showDescStatus;
    }

    public void setShowDescStatus(int showDescStatus) {
        this.showDescStatus = showDescStatus;
    }

    public String getVersionDes() {
        return versionDes;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVsnNameStatus() {
        return vsnNameStatus;
    }

    public void setVsnNameStatus(int vsnNameStatus) {
        this.vsnNameStatus = vsnNameStatus;
    }

    public String getVsnOutside() {
        return vsnOutside;
    }

    public void setVsnOutside(String vsnOutside) {
        this.vsnOutside = vsnOutside;
    }

    public int getVsnOutsideStatus() {
        return vsnOutsideStatus;
    }

    public void setVsnOutsideStatus(int vsnOutsideStatus) {
        this.vsnOutsideStatus = vsnOutsideStatus;
    }

    public String getVsnBackgroundDesc() {
        return vsnBackgroundDesc;
    }

    public void setVsnBackgroundDesc(String vsnBackgroundDesc) {
        this.vsnBackgroundDesc = vsnBackgroundDesc;
    }

    public String getVsnBackgroundTitle() {
        return vsnBackgroundTitle;
    }

    public void setVsnBackgroundTitle(String vsnBackgroundTitle) {
        this.vsnBackgroundTitle = vsnBackgroundTitle;
    }

    public String getVsnBackgroundAllTitle() {
        return vsnBackgroundAllTitle;
    }

    public void setVsnBackgroundAllTitle(String vsnBackgroundAllTitle) {
        this.vsnBackgroundAllTitle = vsnBackgroundAllTitle;
    }

    public String getVsnBackgroundAllDesc() {
        return vsnBackgroundAllDesc;
    }

    public void setVsnBackgroundAllDesc(String vsnBackgroundAllDesc) {
        this.vsnBackgroundAllDesc = vsnBackgroundAllDesc;
    }
}
