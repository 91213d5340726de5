package com.syvero.doorguard.manager.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class DgCommunityPropertyInfo implements Serializable {
    private int iconResId;
    private int propertyId;
    private int titleResId;
    private boolean showMore;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
