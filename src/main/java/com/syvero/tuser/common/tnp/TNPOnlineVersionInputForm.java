package com.syvero.tuser.common.tnp;

/**
 * Query of the user server's version check: current version, channel and platform.
 */
public class TNPOnlineVersionInputForm {
    private String version;
    private String chNO;
    private String platform;

    public void setVersion(Object version) {
        this.version = String.valueOf(version);
    }

    public void setChNO(String chNO) {
        this.chNO = chNO;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
