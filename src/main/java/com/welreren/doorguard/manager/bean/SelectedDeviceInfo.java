/*
 * Mutable record tying an LEDevice to a lockId, an int postion and an opened flag. password can be
 * set but has no getter here. Unset fields stay null, 0 or false, and being Serializable lets the
 * record be passed whole.
 */
package com.welreren.doorguard.manager.bean;

import com.dh.bluelock.object.LEDevice;
import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class SelectedDeviceInfo implements Serializable {
    private LEDevice destDevice;
    private String lockId;
    private int postion;
    private boolean opened;
    private String password;

    public LEDevice getDestDevice() {
        return destDevice;
    }

    public void setDestDevice(LEDevice destDevice) {
        this.destDevice = destDevice;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
