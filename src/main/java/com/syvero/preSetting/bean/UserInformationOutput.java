/*
 * Personal-information list reply, parsed from the response body by InformationManagerModel.
 */
package com.syvero.preSetting.bean;

import java.io.Serializable;
import java.util.List;

public class UserInformationOutput implements Serializable {
    private List<UserInformationInput> commonInfos;

    /**
     * Named getData and setData, yet both read and write commonInfos.
     */
    public List<UserInformationInput> getData() {
        return commonInfos;
    }

    public void setData(List<UserInformationInput> data) {
        this.commonInfos = data;
    }
}
