package com.welreren.content.business.dependencies.bean;

import java.io.Serializable;

/**
 * SAME?: com.garlatro.card.bean.ImageUrlListBean.
 */
public class ImageUrlListBean implements Serializable {
    private String imageUrlBeans;

    public String getImageUrlBeans() {
        return imageUrlBeans;
    }

    public void setImageUrlBeans(String imageUrlBeans) {
        this.imageUrlBeans = imageUrlBeans;
    }
}
