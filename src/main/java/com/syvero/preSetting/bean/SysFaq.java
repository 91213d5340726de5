package com.syvero.preSetting.bean;

/**
 * Body of the FAQ list request and of a FAQ rating: time, data version, token, toon type, and for
 * a rating the question id with the yes/no counts.
 */
public class SysFaq {
    private long currentTimeMillis;
    private long dataVersion;
    private String token;
    private String toonType;
    private long id;
    private int yesCount;
    private int noCount;

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setYesCount(int yesCount) {
        this.yesCount = yesCount;
    }

    public void setNoCount(int noCount) {
        this.noCount = noCount;
    }
}
