/*
 * Plain holder of three sizes; surplusSpace is stored as set, not computed as totalSpace minus
 * usedSpace, so the three can disagree.
 */
package com.garlatro.bean;

import java.io.Serializable;

/**
 * Storage of a temail or group as the SDK reports it, in bytes.
 */
public class UserSpaceBean implements java.io.Serializable {
    /**
     * long, so sizes past 2 GB fit.
     */
    private long usedSpace;
    private long totalSpace;
    private long surplusSpace;

    public long getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public long getSurplusSpace() {
        return surplusSpace;
    }

    public void setSurplusSpace(long surplusSpace) {
        this.surplusSpace = surplusSpace;
    }
}
