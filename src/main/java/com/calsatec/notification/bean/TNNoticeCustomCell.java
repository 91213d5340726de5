package com.calsatec.notification.bean;

import com.calsatec.sdk.message.CTNSession;

/**
 * Session row drawn by a custom view: the view's class name, the row height in dp and the content
 * handed to the view.
 */
public class TNNoticeCustomCell extends CTNSession {

    private String customViewName;
    private int cellHeight;
    private String content;

    public String getCustomViewName() {
        return customViewName;
    }

    public void setCustomViewName(String customViewName) {
        this.customViewName = customViewName;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
