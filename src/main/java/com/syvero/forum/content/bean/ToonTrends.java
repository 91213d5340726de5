/*
 * Describes one trend by its source, content id, creation time and a nested object holding the
 * forum id.
 */
package com.syvero.forum.content.bean;

import java.io.Serializable;

/**
 * Trend bean.
 */
public class ToonTrends implements Serializable {
    private FrumListInfos infosObject;
    private String from;
    private String contentId;
    /**
     * createTime is a boxed Long, so it may be null; unboxing it into a long then throws
     * NullPointerException.
     */
    private Long createTime;

    public FrumListInfos getInfosObject() {
        return infosObject;
    }

    public void setInfosObject(FrumListInfos infosObject) {
        this.infosObject = infosObject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
