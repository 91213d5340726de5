package com.welreren.tuser.workbench.bean;

import java.io.Serializable;

/**
 * An entry of the "My" page: title, icon (URL or local drawable), router URL it opens, and
 * whether a divider gap follows it.
 */
public class WorkBenchUserFunctionItem implements Serializable {

    private int id;
    private String title;
    private String icon;
    private int localIcon;
    private String url;
    private boolean show;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
