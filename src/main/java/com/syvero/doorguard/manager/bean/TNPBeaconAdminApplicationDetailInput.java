package com.syvero.doorguard.manager.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminApplicationDetailInput extends DgBaseInput {
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
