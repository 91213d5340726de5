package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data bean (Serializable): the pictures handed to the picture browser.
 */
public class ImageUrlListBean implements Serializable {
    private List<ImageUrlBean> imageUrlBeans;

    public void setImageUrlBeans(List<ImageUrlBean> imageUrlBeans) {
        this.imageUrlBeans = imageUrlBeans;
    }
}
