package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminTacticDetailResult implements Serializable {
    private TNPBeaconAdminLockListResult lockList;
    private String name;

    public TNPBeaconAdminLockListResult getLockList() {
        return lockList;
    }

    public String getName() {
        return name;
    }
}
