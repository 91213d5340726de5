package com.syvero.panel.adapter;

public class ChatEmojiGridViewAdapter {
}
