/*
 * Serializable holder of a dimension number, a role and search text, with plain accessors.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class GlobalSettingsBean implements Serializable {
    /**
     * Primitive int, 0 until set.
     */
    private int dimension;
    private String role;
    private String searchContent;

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
