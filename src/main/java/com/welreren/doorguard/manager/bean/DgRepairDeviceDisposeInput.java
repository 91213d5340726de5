/*
 * Adds lock id, dispose code and first apply time to TNPDoorGuardCommonInput, holding each value
 * as a String.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;

public class DgRepairDeviceDisposeInput extends TNPDoorGuardCommonInput {

    private String lockId;
    private String disposeCode;
    private String firstApplyTime;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getDisposeCode() {
        return disposeCode;
    }

    public void setDisposeCode(String disposeCode) {
        this.disposeCode = disposeCode;
    }

    public String getFirstApplyTime() {
        return firstApplyTime;
    }

    /**
     * Converts the long to decimal text, so 1700000000000 is stored and returned as
     * "1700000000000".
     */
    public void setFirstApplyTime(long firstApplyTime) {
        this.firstApplyTime = String.valueOf(firstApplyTime);
    }
}
