package com.syvero.tnoticebox.util.tab;

/**
 * One tab entry of the tab bar configuration: icon type (such as "m49") and title.
 */
public class TabbarConfigTextImg {
    private String iconType;
    private String title;

    public String getIconType() {
        return iconType;
    }

    public String getTitle() {
        return title;
    }
}
