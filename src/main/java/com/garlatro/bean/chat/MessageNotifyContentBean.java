package com.garlatro.bean.chat;

import java.io.Serializable;
import java.util.List;

/**
 * Body of an IM notice: summary, text, catalog, sessions to refresh and the attributed text parts.
 */
public class MessageNotifyContentBean implements Serializable {
    private String summary;
    private String text;
    private int catalogId;
    private List<String> showFeedIdList;
    private MessageNotifyAttributeBean[] attributedText;
    private boolean isBuildNotify;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public List<String> getShowFeedIdList() {
        return showFeedIdList;
    }

    public void setShowFeedIdList(List<String> showFeedIdList) {
        this.showFeedIdList = showFeedIdList;
    }

    public MessageNotifyAttributeBean[] getAttributedText() {
        return attributedText;
    }

    public void setAttributedText(MessageNotifyAttributeBean[] attributedText) {
        this.attributedText = attributedText;
    }

    public boolean isBuildNotify() {
        return isBuildNotify;
    }

    public void setBuildNotify(boolean buildNotify) {
        this.isBuildNotify = buildNotify;
    }
}
