/*
 * Serializable wrapper around one list of FirstPageInfo entries; the setter stores the given list
 * itself.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class ContrastCustomResponse implements Serializable {
    private List<FirstPageInfo> apps;

    public List<FirstPageInfo> getApps() {
        return apps;
    }

    public void setApps(List<FirstPageInfo> apps) {
        this.apps = apps;
    }
}
