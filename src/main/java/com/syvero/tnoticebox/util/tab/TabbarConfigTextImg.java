package com.syvero.tnoticebox.util.tab;

import java.io.Serializable;

/**
 * One tab entry of the tab bar configuration: icon type (such as "m49") and title.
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
