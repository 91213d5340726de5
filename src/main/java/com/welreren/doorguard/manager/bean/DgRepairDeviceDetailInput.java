/*
 * Extends DgRepairDeviceInfoInput with lock id, repair id and end time, all held as strings.
 */
package com.welreren.doorguard.manager.bean;

public class DgRepairDeviceDetailInput extends DgRepairDeviceInfoInput {
    private String lockId;
    private String repairId;
    private String endTime;

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Takes a long but stores its decimal text, so 1500 becomes "1500" and getEndTime returns a
     * String.
     */
    public void setEndTime(long endTime) {
        this.endTime = String.valueOf(endTime);
    }
}
