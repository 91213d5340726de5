package com.calsatec.emoji.sdk.bean;

import java.io.Serializable;

/**
 * One sticker of a pack: static and animated picture (file name in the pack and url).
 */
public class CTNExpressionDetail implements Serializable {

    private int faceBagId;
    private String staticFileName;
    private String staticPicUrl;
    private String dynamicFileName;
    private String dynamicPicUrl;

    public int getFaceBagId() {
        return faceBagId;
    }

    public String getStaticFileName() {
        return staticFileName;
    }

    public String getStaticPicUrl() {
        return staticPicUrl;
    }

    public String getDynamicFileName() {
        return dynamicFileName;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }
}
