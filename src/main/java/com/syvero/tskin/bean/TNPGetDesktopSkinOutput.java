package com.syvero.tskin.bean;

import java.util.List;

/**
 * The skin list of the skin server and its version (the next updateTime).
 */
public class TNPGetDesktopSkinOutput {
    private List<TNPDesktopRes> list_tnpDesktopRes;
    private String version;

    public List<TNPDesktopRes> getList_tnpDesktopRes() {
        return list_tnpDesktopRes;
    }

    public String getVersion() {
        return version;
    }
}
