package com.syvero.panel;

public abstract class EmojiComponentView {
}
