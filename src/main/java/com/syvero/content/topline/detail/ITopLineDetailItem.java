/*
 * Adds two item type codes for top-line detail lists to the shared detail item contract.
 */
package com.syvero.content.topline.detail;

import com.welreren.content.business.detail.IContentDetailItem;

public interface ITopLineDetailItem extends IContentDetailItem {
    /**
     * 头条新闻标题
     */
    int TYPE_NEWS_TITLE = 9;
    /**
     * 推荐新闻
     */
    int TYPE_NEWS = 10;
}
