package com.syvero.forum.content.lib.content.detail;

/**
 * An item of a forum content detail page; its type picks the binder (1000 recommend, 998 share
 * card, -1 feed, 101 comment, 3 voice, ...).
 */
public interface IContentDetailItemBean {
    int getType();
}
