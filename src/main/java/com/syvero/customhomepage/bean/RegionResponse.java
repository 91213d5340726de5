/*
 * Serializable holder of a list of RegionBean entries and an exist flag; exist is a primitive
 * boolean, so it reads false until set.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class RegionResponse implements Serializable {
    private List<RegionBean> regions;
    private boolean exist;

    public List<RegionBean> getRegions() {
        return regions;
    }

    public void setRegions(List<RegionBean> regions) {
        this.regions = regions;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
