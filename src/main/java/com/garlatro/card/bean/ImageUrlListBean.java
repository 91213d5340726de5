/*
 * Wraps a list of image beans. The inherited clone copies the list reference, so a copy and its
 * original share one list.
 */
package com.garlatro.card.bean;

import java.util.List;

public class ImageUrlListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private List<ImageUrlBean> imageUrlBeans;

    public List<ImageUrlBean> getImageUrlBeans() {
        return imageUrlBeans;
    }

    public void setImageUrlBeans(List<ImageUrlBean> imageUrlBeans) {
        this.imageUrlBeans = imageUrlBeans;
    }
}
