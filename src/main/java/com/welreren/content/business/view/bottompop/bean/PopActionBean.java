package com.welreren.content.business.view.bottompop.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class PopActionBean implements Serializable {
    private String cacheObj;
    private String itemText;
    private String tag;

    public String getCacheObj() {
        return cacheObj;
    }

    public void setCacheObj(String cacheObj) {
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
