package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * A row of a settings list: its id (100-105 are the built-in entries), name and the URL it opens.
 */
public class TNPUserCommonSettingItem implements Serializable {
    private int id;
    private String name;
    private String url;

    public TNPUserCommonSettingItem() {
    }

    public TNPUserCommonSettingItem(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
