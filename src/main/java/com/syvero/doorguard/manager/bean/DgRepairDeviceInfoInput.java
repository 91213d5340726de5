/*
 * Repair list request parameters holding one repair-status string.
 */
package com.syvero.doorguard.manager.bean;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;

/**
 * @Description 维修页面网络请求数据参数
 */

public class DgRepairDeviceInfoInput extends TNPDoorGuardCommonInput {
    //维修状态
    private String repairStatus;

    public String getRepairStatus() {
        return repairStatus;
    }

    /**
     * Takes an int and keeps its text form, so 2 becomes "2".
     */
    public void setRepairStatus(int repairStatus) {
        this.repairStatus = String.valueOf(repairStatus);
    }
}
