package com.syvero.toongine.adapter.bean;

import com.syvero.toongine.common.ExtraOpenPhxAppInfo;

import java.io.Serializable;

/** What ToongineView loads: the opening info and the URL to open. */
public class ManifestBo implements Serializable {
    private ExtraOpenPhxAppInfo extraOpenPhxAppInfo;
    private String openUrl;

    public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
        return extraOpenPhxAppInfo;
    }

    public void setExtraOpenPhxAppInfo(ExtraOpenPhxAppInfo extraOpenPhxAppInfo) {
        this.extraOpenPhxAppInfo = extraOpenPhxAppInfo;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /** The app id of the manifest (empty without one). */
    public String getAppID() {
        if (extraOpenPhxAppInfo != null && extraOpenPhxAppInfo.getOpenPhxAppInfo() != null
                && extraOpenPhxAppInfo.getOpenPhxAppInfo().getAppId() != null) {
            return extraOpenPhxAppInfo.getOpenPhxAppInfo().getAppId();
        }
        return "";
    }
}
