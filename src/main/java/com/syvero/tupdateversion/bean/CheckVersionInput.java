package com.syvero.tupdateversion.bean;

/**
 * Query of /api/getNewVersion: the app's build number and platform.
 */
public class CheckVersionInput {
    private String buildNum;
    private String platform;

    public void setBuildNum(Object buildNum) {
        this.buildNum = String.valueOf(buildNum);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
