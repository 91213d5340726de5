package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * One tab of the tab-bar config: its icon type and title.
 */
public class TabbarConfigTextImg implements Serializable {

    private String iconType;
    private String title;

    public String getIconType() {
        return iconType;
    }

    public String getTitle() {
        return title;
    }
}
