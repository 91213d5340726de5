package com.syvero.content.topline.search.bean;

import java.io.Serializable;

/**
 * A search type (scene entry of the search configs): shown name, code sent to the server, sort
 * order and icon.
 */
public class SearchTypeVo implements Comparable<SearchTypeVo>, Serializable {

    private String name;
    private String code;
    private int sort;
    private String icon;

    public SearchTypeVo(String name, String code, int sort, String icon) {
        this.name = name;
        this.code = code;
        this.sort = sort;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getSort() {
        return sort;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int compareTo(SearchTypeVo other) {
        return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
    }
}
