/*
 * Base for search result items. It stores the key, type code, type name and line status, and maps
 * the type code to the list view type that the adapters use.
 */
package com.syvero.content.topline.search.bean;

import android.text.TextUtils;

import com.syvero.content.topline.search.configs.SearchConfigs;

import java.io.Serializable;

public class TSearchBaseVo implements Serializable {

    private String searchKey;

    private String searchTypeCode;

    private String searchTypeName;

    private String lineStatus;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchTypeCode() {
        return searchTypeCode;
    }

    public void setSearchTypeCode(String searchTypeCode) {
        this.searchTypeCode = searchTypeCode;
    }

    public String getSearchTypeName() {
        return searchTypeName;
    }

    public void setSearchTypeName(String searchTypeName) {
        this.searchTypeName = searchTypeName;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    /**
     * A null or empty code marks a category label row (20), and "headline" gives a post row (8).
     * Any other code returns -1, which no SearchConfigs constant defines.
     */
    public int getItemType() {
        if (TextUtils.isEmpty(searchTypeCode)) {
            return SearchConfigs.ITEM_TYPE_CATEGORY_LABEL;
        }
        switch (searchTypeCode) {
            case SearchConfigs.SEARCH_TYPE_TOPLINE_POST:
                return SearchConfigs.ITEM_TYPE_TOPLINE_POST;
            default:
                return -1;
        }
    }
}
