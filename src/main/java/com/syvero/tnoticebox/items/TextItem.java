package com.syvero.tnoticebox.items;

/**
 * A piece of text of a notice card with its colour ("#RRGGBB").
 */
public class TextItem {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
