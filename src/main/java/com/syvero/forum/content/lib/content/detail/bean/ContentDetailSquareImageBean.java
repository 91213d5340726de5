package com.syvero.forum.content.lib.content.detail.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ContentDetailSquareImageBean implements Serializable {
    private String imageBeans;

    public String getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(String imageBeans) {
        this.imageBeans = imageBeans;
    }
}
