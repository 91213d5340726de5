package com.syvero.forum.widget.picture;

import com.syvero.forum.content.lib.content.bean.TrendsThumbnailBeanItem;

import java.io.Serializable;

/**
 * Taps on the pictures of a PicturePanel: the picture's index, the picture and the panel's extra.
 */
public interface IPictureClickBack {
    void click(int index, TrendsThumbnailBeanItem url, Serializable serializable);

    void longClick(int index, TrendsThumbnailBeanItem url, Serializable serializable);

    /** Tap on the "more pictures" count shown over the last visible picture. */
    void clickPictureNum(int index, TrendsThumbnailBeanItem url, Serializable serializable);
}
