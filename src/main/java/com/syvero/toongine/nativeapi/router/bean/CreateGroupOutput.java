package com.syvero.toongine.nativeapi.router.bean;

import java.io.Serializable;

/** Result of creating a group for an H5 page (extra "create_group_result_for_h5"). */
public class CreateGroupOutput implements Serializable {
    private String feedId;
    private int statusCode;

    public String getFeedId() {
        return feedId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
