/*
 * Adds a repair status to TNPDoorGuardCommonInput.
 */
package com.welreren.doorguard.manager.bean;

import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;

public class DgRepairDeviceInfoInput extends TNPDoorGuardCommonInput {
    private String repairStatus;

    public String getRepairStatus() {
        return repairStatus;
    }

    /**
     * Stores the int as text, so 2 is kept and returned as "2".
     */
    public void setRepairStatus(
            int repairStatus) {
        this.repairStatus = String.valueOf(repairStatus);
    }
}
