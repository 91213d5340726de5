package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgRepairDeviceDisposeTypeResult implements Serializable {
    private String code;
    private String msg;
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
