package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data bean (Gson/Serializable): the pictures of a detail page shown as a square grid.
 */
public class ContentDetailSquareImageBean implements Serializable {
    private List<ContentDetailImageBean> imageBeans;

    public List<ContentDetailImageBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(List<ContentDetailImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }
}
