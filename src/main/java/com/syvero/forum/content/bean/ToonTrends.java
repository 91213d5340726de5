package com.syvero.forum.content.bean;

import java.io.Serializable;

/**
 * Trend bean.
 */
public class ToonTrends implements Serializable {
    private FrumListInfos getFrom infosObject;
    private String contentId;
    private Long createTime;

    public FrumListInfos getFrom getInfosObject() {
        return infosObject;
    }

    public void setInfosObject(FrumListInfos getFrom infosObject) {
        this.infosObject = infosObject;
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
