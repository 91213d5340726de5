package com.syvero.forum.content.bean;

import com.welreren.content.business.bean.AuthorBean;

import java.io.Serializable;

/**
 * An item of a forum's trends list: the trend, the author and the author's level in the forum.
 */
public class TrendsHomePageListItem implements Serializable {
    private ToonTrends trends;
    private String feedLevel;
    private AuthorBean author;

    public ToonTrends getTrends() {
        return trends;
    }

    public String getFeedLevel() {
        return feedLevel;
    }

    public AuthorBean getAuthor() {
        return author;
    }
}
