package com.syvero.tskin.bean;

/**
 * Query of the skin list: changes since updateTime, of resource type resType ("3" skins).
 */
public class TNPGetDesktopSkinInput {
    private String updateTime;
    private String resType;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getResType() {
        return resType;
    }
}
