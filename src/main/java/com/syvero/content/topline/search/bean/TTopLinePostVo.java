package com.syvero.content.topline.search.bean;

/**
 * A headline found by the search: its detail file, content id, image, title and text.
 */
public class TTopLinePostVo extends TSearchBaseVo {

    private String fileUrl;
    private String contentId;
    private String imageUrl;
    private String title;
    private String content;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
