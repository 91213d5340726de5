/*
 * Request data for listing the communities of an organisation near a point. Latitude and longitude
 * are strings here, unlike the double coordinates of the device init request.
 */
package com.welreren.doorguard.user.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardCommunityListInput extends DgBaseInput {
    private String latitude;
    private String longitude;
    private String orgId;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
