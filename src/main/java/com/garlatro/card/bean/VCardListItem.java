/*
 * Plain serializable holder for one detail row of the vCard reader. The accessors store and return
 * values as given.
 */
package com.garlatro.card.bean;

import java.io.Serializable;

/**
 * One row of the vCard reader (type such as TEL/EMAIL, title, content).
 */
public class VCardListItem implements Serializable {
    /**
     * A free string, not checked against any set of types.
     */
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
