package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

public class DgRepairDeviceListResult implements Serializable {
    private String repairId;
    private String describe;
    /**
     * This is an int here but a String in both dispose inputs. Copying it across needs an explicit
     * conversion.
     */
    private int disposeCode;
    private int applyTimes;
    private String lockId;
    /**
     * Numeric fields read as 0 when never set, so 0 cannot be told apart from a missing value.
     * firstApplyTime stays a long here and in DgToRepairDeviceDisposeInput.
     */
    private long createTime;
    private long firstApplyTime;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public long getFirstApplyTime() {
        return firstApplyTime;
    }

    public void setFirstApplyTime(long firstApplyTime) {
        this.firstApplyTime = firstApplyTime;
    }

    public int getApplyTimes() {
        return applyTimes;
    }

    public void setApplyTimes(int applyTimes) {
        this.applyTimes = applyTimes;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDisposeCode() {
        return disposeCode;
    }

    public void setDisposeCode(int disposeCode) {
        this.disposeCode = disposeCode;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }
}
