/*
 * Has getters only, with no setters or constructor, so its fields can be filled only by
 * reflection-based JSON parsing or Java deserialization. The type, title, text, image url, link
 * and protocol url are read back as given.
 */
package com.calsatec.module.bean;

import java.io.Serializable;

/**
 * Content handed in to share into a chat (parsed from JSON).
 */
public class ShareContentBean implements Serializable {

    /**
     * Any field whose key is absent from the JSON stays null, and its getter returns null rather
     * than an empty string.
     */
    private String shareType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    private String toonProtocolUrl;

    public String getShareType() {
        return shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getToonProtocolUrl() {
        return toonProtocolUrl;
    }
}
