/*
 * Request parameters for submitting a repair disposal: the lock, the chosen disposal code and the
 * first application time. All are kept as strings on top of TNPDoorGuardCommonInput.
 */
package com.syvero.doorguard.manager.bean;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;

/**
 * @Description 维修处理页面请求数据参数
 */

public class DgRepairDeviceDisposeInput extends TNPDoorGuardCommonInput {
    //锁Id
    private String lockId;
    //维修处理类型码
    private String disposeCode;
    //申请时间戳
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
     * The long is stored as text, so setFirstApplyTime(42L) makes getFirstApplyTime return "42".
     */
    public void setFirstApplyTime(long firstApplyTime) {
        this.firstApplyTime = String.valueOf(firstApplyTime);
    }
}
