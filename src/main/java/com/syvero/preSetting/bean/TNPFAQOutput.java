package com.syvero.preSetting.bean;

import java.io.Serializable;

/**
 * One frequently asked question: id, title, answer and whether it helped the user (2 solved,
 * 1 not solved, 0 not rated).
 */
public class TNPFAQOutput implements Serializable {
    private long faqId;
    private String title;
    private String content;
    private int resolvedStatus;

    public long getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getResolvedStatus() {
        return resolvedStatus;
    }

    public void setResolvedStatus(int resolvedStatus) {
        this.resolvedStatus = resolvedStatus;
    }
}
