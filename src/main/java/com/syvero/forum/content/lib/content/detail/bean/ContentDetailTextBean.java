/*
 * Is one text row of the detail list: getType always returns 1, so the list treats every instance
 * as text, and the text is null until set.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailTextBean implements IContentDetailItemBean, Serializable {
    public static final int TYPE_TEXT = 1;

    private String text;

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
