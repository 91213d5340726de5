package com.syvero.doorguard.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgRequestHoldStateOutput implements Serializable {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
