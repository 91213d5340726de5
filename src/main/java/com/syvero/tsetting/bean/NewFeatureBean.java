package com.syvero.tsetting.bean;

/**
 * One entry of the new-features list: version and what it brought.
 */
public class NewFeatureBean {
    private String version;
    private String detail;

    public String getVersion() {
        return version;
    }

    public String getdetail() {
        return detail;
    }
}
