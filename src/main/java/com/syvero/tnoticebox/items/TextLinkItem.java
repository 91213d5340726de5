package com.syvero.tnoticebox.items;

/**
 * A link of a notice card: label, colour and target url (an "MWAP:" prefix opens the mwap module).
 */
public class TextLinkItem {
    private String text;
    private String color;
    private String href;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getHref() {
        return href;
    }
}
