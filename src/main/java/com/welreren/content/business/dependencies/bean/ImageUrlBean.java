package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;

/**
 * SAME?: com.garlatro.card.bean.ImageUrlBean.
 */
public class ImageUrlBean implements Serializable {
    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
