/*
 * Links a from feed and a to feed with a deletion flag, all held as strings with plain accessors.
 */
package com.syvero.forum.bean.group;

import java.io.Serializable;

/**
 * Update-group form bean.
 */
public class TNPUpdateGroupInputFormOld implements Serializable {
    private String toFeedId;
    private String fromFeedId;
    /**
     * isDel is a String, not a boolean, so callers set and compare its text value themselves.
     */
    private String isDel;

    public String getToFeedId() {
        return toFeedId;
    }

    public void setToFeedId(String toFeedId) {
        this.toFeedId = toFeedId;
    }

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }
}
