/*
 * Serializable holder pairing an orgId string with a list of OrginazationTaipPreLoadApps entries;
 * the setter stores the given list reference and the getter returns that same reference.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrginazationTaipTapp implements Serializable {
    private String orgId;
    private List<OrginazationTaipPreLoadApps> preLoadApps;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public List<OrginazationTaipPreLoadApps> getPreLoadApps() {
        return preLoadApps;
    }

    public void setPreLoadApps(List<OrginazationTaipPreLoadApps> preLoadApps) {
        this.preLoadApps = preLoadApps;
    }
}
