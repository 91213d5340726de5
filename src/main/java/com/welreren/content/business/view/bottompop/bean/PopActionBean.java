package com.welreren.content.business.view.bottompop.bean;

import java.io.Serializable;

/**
 * An entry of the bottom action sheet: its text, the action tag and the object it acts on.
 */
public class PopActionBean implements Serializable {
    private Object cacheObj;
    private String itemText;
    private String tag;

    public Object getCacheObj() {
        return cacheObj;
    }

    public void setCacheObj(Object cacheObj) {
        this.cacheObj = cacheObj;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
