/*
 * Request data for fetching a user's unlock history, with a datum and a step that are both passed
 * as strings.
 */
package com.welreren.doorguard.user.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardDownloadHistoryInput extends DgBaseInput {
    private String datum;
    private String step;
    private String userId;

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
