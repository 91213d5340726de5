/*
 * Base detail item holding a type fixed at construction, plus an author and an identity that are
 * null until set.
 */
package com.welreren.content.business.detail.bean.item;

import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.detail.IContentDetailItem;

import java.io.Serializable;

/**
 * Detail item of a fixed type with its author and identity.
 */
public abstract class AContentDetailItem implements IContentDetailItem, Serializable {

    /**
     * Set once by the subclass constructor; getType always returns this value.
     */
    private final int type;
    /**
     * Serializing the item also serializes author, which works only if that object's class is
     * Serializable.
     */
    private AuthorBean author;
    private String identify;

    public AContentDetailItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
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
}
