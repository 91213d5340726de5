package com.calsatec.emoji.bean;

/**
 * One sticker or built-in emoji. It is the input panel's EmojiItem, so the panel and the sticker
 * module hand the same objects back and forth through the router.
 */
public class EmojiItem extends com.syvero.panel.bean.EmojiItem {
}
