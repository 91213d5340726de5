package com.syvero.doorguard.manager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of the door-guard server.
 */
public class DgRepairDeviceDetailResult implements Serializable {
    private String communityId;
    private List<DgRepairDeviceDetailListBean> reqairInfoList;
    private String title;

    public String getCommunityId() {
        return communityId;
    }

    public List<DgRepairDeviceDetailListBean> getReqairInfoList() {
        return reqairInfoList;
    }

    public String getTitle() {
        return title;
    }
}
