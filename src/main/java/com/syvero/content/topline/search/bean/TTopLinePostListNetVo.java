/*
 * Holds the list of headline posts inside a network search response; the list stays null until it
 * is set.
 */
package com.syvero.content.topline.search.bean;

import java.io.Serializable;
import java.util.List;

public class TTopLinePostListNetVo implements Serializable {

    private List<TTopLinePostVo> data;

    public List<TTopLinePostVo> getData() {
        return data;
    }

    public void setData(List<TTopLinePostVo> data) {
        this.data = data;
    }
}
