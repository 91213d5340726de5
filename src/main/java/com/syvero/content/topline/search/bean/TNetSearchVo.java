/*
 * Network search response whose headline field holds the wrapped list of headline posts.
 */
package com.syvero.content.topline.search.bean;

import java.io.Serializable;

public class TNetSearchVo implements Serializable {

    private TTopLinePostListNetVo headline;

    public TTopLinePostListNetVo getHeadline() {
        return headline;
    }

    public void setHeadline(TTopLinePostListNetVo headline) {
        this.headline = headline;
    }
}
