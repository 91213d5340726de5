/*
 * One personal-information entry (title, content, id, toonType), sent as request body or query by
 * the information models and used as the list element of UserInformationOutput.
 */
package com.syvero.preSetting.bean;

import java.io.Serializable;

public class UserInformationInput implements Serializable {
    private String commonContent;
    /**
     * Primitive int, so an entry that was never given an id reads as 0, not null.
     */
    private int commonId;
    private String commonTitle;
    private String toonType;

    public String getCommonContent() {
        return commonContent;
    }

    public void setCommonContent(String commonContent) {
        this.commonContent = commonContent;
    }

    public int getCommonId() {
        return commonId;
    }

    public void setCommonId(int commonId) {
        this.commonId = commonId;
    }

    public String getCommonTitle() {
        return commonTitle;
    }

    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public String getToonType() {
        return toonType;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }
}
