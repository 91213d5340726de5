package com.syvero.tnoticebox.items;

/**
 * A link with an image (also the card title with its header image).
 */
public class TextImgLinkItem extends TextLinkItem {
    private String img;

    public String getImg() {
        return img;
    }
}
