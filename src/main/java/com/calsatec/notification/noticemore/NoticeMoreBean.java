/*
 * Mutable, Serializable menu entry, so it can travel as an Intent or Bundle extra.
 */
package com.calsatec.notification.noticemore;

import java.io.Serializable;

/**
 * Entry of the "+" menu: title, icon drawable name and action flag.
 */
public class NoticeMoreBean implements Serializable {

    private String title;
    /**
     * Holds a drawable's name, not its id; ResourceUtils.getResId turns it into an id, or gives -1
     * when no drawable matches.
     */
    private String icon;
    /**
     * Tells the code handling the menu which action to run.
     */
    private int flag;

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
