package com.welreren.content.business.detail;

import com.welreren.content.business.bean.AuthorBean;

/**
 * An item of a content detail page (title, body parts, related items) with its author.
 */
public interface IContentDetailItem {
    void setAuthor(AuthorBean author);

    AuthorBean getAuthor();

    void setIdentify(String identify);

    String getIdentify();

    int getType();
}
