/*
 * Request data for sending one unlock record: lock id, user id and the unlock time as a string.
 * uploaded is the only boolean; the app can both read and write it, and it starts false until
 * setUploaded(true) is called.
 */
package com.welreren.doorguard.user.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardUploadHistoryInput extends DgBaseInput {
    private String unlockTime;
    private boolean uploaded;
    private String lockId;
    private String userId;

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
