package com.syvero.content.topline.detail.bean;

import com.syvero.content.topline.detail.ITopLineDetailItem;
import com.welreren.content.business.bean.AuthorBean;

import java.io.Serializable;

/**
 * A related headline under an article: its file, id, icon and title; groupIndex is the position
 * of the last related headline.
 */
public class TopLineNewsBean implements ITopLineDetailItem, Serializable {

    private String fileUrl;
    private String newsId;
    private String icon;
    private String title;
    private AuthorBean author;
    private String identify;
    public int groupIndex;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    @Override
    public AuthorBean getAuthor() {
        return author;
    }

    @Override
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    @Override
    public String getIdentify() {
        return identify;
    }

    @Override
    public int getType() {
        return TYPE_NEWS;
    }
}
