/*
 * Repair detail request parameters. It adds lock, repair and end-time fields to the repair-status
 * field it inherits from DgRepairDeviceInfoInput.
 */
package com.syvero.doorguard.manager.bean;

/**
 * @Description 维修详情输入
 */

public class DgRepairDeviceDetailInput extends DgRepairDeviceInfoInput {
    //锁Id
    private String lockId;

    //维修ID
    private String repairId;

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

    //结束时间戳
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    /**
     * Takes a long but stores its decimal text, so setEndTime(1500L) makes getEndTime return
     * "1500". Before any call, getEndTime returns null.
     */
    public void setEndTime(long endTime) {
        this.endTime = String.valueOf(endTime);
    }
}
