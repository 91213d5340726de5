/*
 * Holds a list of skin resource records together with the identifier string of the skin to pick by
 * default, through plain getters and setters.
 */
package com.syvero.tskin.bean;

import com.syvero.tskin.db.entity.TSkinResource;

import java.util.List;

public class TSkinConfigData {
    private List<TSkinResource> data;
    private String defaultChooseSkin;

    public List<TSkinResource> getData() {
        return data;
    }

    public void setData(List<TSkinResource> data) {
        this.data = data;
    }

    public String getDefaultChooseSkin() {
        return defaultChooseSkin;
    }

    public void setDefaultChooseSkin(String defaultChooseSkin) {
        this.defaultChooseSkin = defaultChooseSkin;
    }
}
