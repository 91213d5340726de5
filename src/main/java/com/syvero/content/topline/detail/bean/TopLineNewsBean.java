package com.syvero.content.topline.detail.bean;

import com.syvero.content.topline.detail.ITopLineDetailItem;
import com.welreren.content.business.detail.bean.item.AContentDetailItem;

/**
 * A related headline under an article: its file, id, icon and title; groupIndex is the position
 * of the last related headline.
 */
public class TopLineNewsBean extends AContentDetailItem implements ITopLineDetailItem {

    private String fileUrl;
    private String newsId;
    private String icon;
    private String title;
    public int groupIndex;

    public TopLineNewsBean() {
        super(TYPE_NEWS);
    }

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
}
