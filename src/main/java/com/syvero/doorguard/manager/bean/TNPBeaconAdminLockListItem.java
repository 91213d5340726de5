package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPBeaconAdminLockListItem implements Serializable {
    private String lockId;
    private String lockName;
    private boolean checked;

    public String getLockId() {
        return lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
