/*
 * Serializable holder for one input-panel function. Its drawable is kept out of serialization.
 */
package com.syvero.panel.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/** One function of the input panel: title, icon URL, type name, item background JSON {selected, normal}, link and the drawable shown. */
public class TNPNoticeMenu implements Serializable {
    private String title;
    private String icon;
    private String typeName;
    /**
     * Kept as raw JSON text; nothing in this class parses it.
     */
    private String itemBg;
    private String url;
    /**
     * Transient, so it is not serialized and is null after deserialization until it is set again.
     */
    private transient Drawable selectDrawable;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getItemBg() {
        return itemBg;
    }

    public void setItemBg(String itemBg) {
        this.itemBg = itemBg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getSelectDrawable() {
        return selectDrawable;
    }

    public void setSelectDrawable(Drawable selectDrawable) {
        this.selectDrawable = selectDrawable;
    }
}
