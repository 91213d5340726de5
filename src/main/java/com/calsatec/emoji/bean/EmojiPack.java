package com.calsatec.emoji.bean;

/**
 * A sticker pack of the input panel. It is the input panel's EmojiPack.
 */
public class EmojiPack extends com.syvero.panel.bean.EmojiPack {
}
