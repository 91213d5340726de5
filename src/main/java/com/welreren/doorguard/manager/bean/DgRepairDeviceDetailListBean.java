/*
 * Read-only record with no setters. createTime is a long whose unit nothing here fixes, and the
 * three strings stay null if never filled.
 */
package com.welreren.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgRepairDeviceDetailListBean implements Serializable {
    private long createTime;
    private String description;
    private String mobile;
    private String name;

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
