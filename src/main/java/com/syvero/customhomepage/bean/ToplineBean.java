/*
 * Serializable holder of one item: a contentId, a fileUrl, an int tagType, a style string and a
 * role string, each read and written through a plain getter and setter.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class ToplineBean implements Serializable {
    private String contentId;
    private String fileUrl;
    /**
     * Primitive int, so tagType reads 0 when never set; nothing here restricts it to a range.
     */
    private int tagType;
    private String style;
    private String role;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
