/*
 * Marks the news-title row in a top-line detail list.
 */
package com.syvero.content.topline.detail.bean;

import com.syvero.content.topline.detail.ITopLineDetailItem;
import com.welreren.content.business.detail.bean.item.AContentDetailItem;

public class TopLineNewsTitleBean extends AContentDetailItem {
    public TopLineNewsTitleBean(int type) {
        super(type);
    }
    /**
     * The constructor's type goes to the superclass, but this override always reports
     * TYPE_NEWS_TITLE (9), whatever was passed in.
     */
    @Override
    public int getType() {
        return ITopLineDetailItem.TYPE_NEWS_TITLE;
    }
}
