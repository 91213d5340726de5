package com.welreren.content.business.list.bean;

import java.io.Serializable;

/**
 * Page request of a content list: the last item of the previous page (empty for the first page)
 * and the page size.
 */
public class BaseListInputBean implements Serializable {

    private String endId = "";
    private int pageSize = 20;

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
