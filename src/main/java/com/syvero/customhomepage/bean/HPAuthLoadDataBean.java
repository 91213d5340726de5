/*
 * Serializable pair of a status number and a UserEcardDetailBean, with plain accessors.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class HPAuthLoadDataBean implements Serializable {
    /**
     * Primitive int, 0 until set.
     */
    private int dpfStatus;
    private UserEcardDetailBean ecardDetail;

    public int getDpfStatus() {
        return dpfStatus;
    }

    public void setDpfStatus(int dpfStatus) {
        this.dpfStatus = dpfStatus;
    }

    public UserEcardDetailBean getEcardDetail() {
        return ecardDetail;
    }

    public void setEcardDetail(UserEcardDetailBean ecardDetail) {
        this.ecardDetail = ecardDetail;
    }
}
