package com.syvero.doorguard.manager.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * Starts as not disposed, with null repairId and lockId and a sendTime of 0. The explicit
 * initialisers equal the Java defaults.
 */
public class DgToRepairDeviceDetailActivityInput extends DgBaseInput {

    private boolean isDisposed = false;
    private String repairId = null;
    private String lockId;
    private long sendTime;

    public boolean isDisposed() {
        return isDisposed;
    }

    public void setDisposed(
            boolean disposed) {
        isDisposed = disposed;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }
}
