/*
 * Wraps one search result item of type T together with the search key, the search type name and
 * code, a list item type and a has-more flag.
 */
package com.syvero.content.topline.search.bean;

import java.io.Serializable;

public class SearchResultVo<T extends TSearchBaseVo> implements Serializable {

    private String searchKey;

    private boolean isHasMore;

    private int itemType;

    /**
     * The payload item. Its bound, TSearchBaseVo, can work out an item type of its own, separate
     * from the itemType stored here.
     */
    private T t;

    private String searchName;

    private String searchCode;

    public boolean isHasMore() {
        return isHasMore;
    }

    /**
     * The accessors drop the "is" prefix of the isHasMore field.
     */
    public void setHasMore(boolean hasMore) {
        isHasMore = hasMore;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }
}
