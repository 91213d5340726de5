package com.syvero.tskin.bean;

import com.syvero.tskin.db.entity.TSkinResource;

/**
 * A skin of the list and whether it is the chosen one.
 */
public class TSkinCheckedBean {
    private TSkinResource resource;
    private boolean checked;

    public TSkinResource getResource() {
        return resource;
    }

    public void setResource(TSkinResource resource) {
        this.resource = resource;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
