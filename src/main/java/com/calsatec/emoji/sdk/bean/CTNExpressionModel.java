package com.calsatec.emoji.sdk.bean;

import java.io.Serializable;

/**
 * A sticker pack the user has: id, name, icon and its place in the user's order.
 */
public class CTNExpressionModel implements Serializable {

    private int faceBagId;
    private String faceBagName;
    private String faceBagIcon;
    private String zipUrl;
    private int orderBy;

    public int getFaceBagId() {
        return faceBagId;
    }

    public String getFaceBagName() {
        return faceBagName;
    }

    public String getFaceBagIcon() {
        return faceBagIcon;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }
}
