package com.syvero.tnoticebox.items;

/**
 * The status line of a notice card: text, text colour, background colour and icon.
 */
public class StatusItem {
    private String text;
    private String color;
    private String bgColor;
    private String img;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getImg() {
        return img;
    }
}
