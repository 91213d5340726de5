/*
 * Plain bean for one pack in the shop: its id, name, icon and the url of its zip, each with a
 * getter and a setter that do no checks.
 */
package com.calsatec.emoji.bean;

import java.io.Serializable;

/**
 * Sticker pack offered by the sticker shop.
 */
public class TNPFaceShopOutputForm implements Serializable {

    /**
     * Kept as a string here, while CTNExpressionModel keeps a pack id as an int.
     */
    private String faceBagId;
    private String faceBagName;
    private String faceBagIcon;
    private String zipUrl;

    public String getFaceBagId() {
        return faceBagId;
    }

    public void setFaceBagId(String faceBagId) {
        this.faceBagId = faceBagId;
    }

    public String getFaceBagName() {
        return faceBagName;
    }

    public void setFaceBagName(String faceBagName) {
        this.faceBagName = faceBagName;
    }

    public String getFaceBagIcon() {
        return faceBagIcon;
    }

    public void setFaceBagIcon(String faceBagIcon) {
        this.faceBagIcon = faceBagIcon;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
