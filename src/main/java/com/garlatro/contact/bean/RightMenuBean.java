/*
 * Serializable description of one menu row or confirm dialog. It holds display strings plus two
 * int fields that the screens using it interpret; nothing here checks or converts them.
 */
package com.garlatro.contact.bean;

import java.io.Serializable;

/**
 * A row of a top-right menu or dialog: title, icon drawable name, kind, and dialog texts.
 */
public class RightMenuBean implements Serializable {
    private String title;
    /**
     * The icon is a drawable name, not a resource id, so the caller has to resolve it.
     */
    private String icon;
    /**
     * The screen that handles the choice decides what this means; when it is never set it is 0.
     */
    private int type;
    private String content;
    private String leftButText;
    private String rightButText;
    /**
     * An int colour for the right button; 0 when it is never set.
     */
    private int rightButColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftButText() {
        return leftButText;
    }

    public void setLeftButText(String leftButText) {
        this.leftButText = leftButText;
    }

    public String getRightButText() {
        return rightButText;
    }

    public void setRightButText(String rightButText) {
        this.rightButText = rightButText;
    }

    public int getRightButColor() {
        return rightButColor;
    }

    public void setRightButColor(int rightButColor) {
        this.rightButColor = rightButColor;
    }
}
