package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class TNPUserCommonSettingItem implements Serializable {
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
