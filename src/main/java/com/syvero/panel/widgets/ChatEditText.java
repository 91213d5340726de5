package com.syvero.panel.widgets;

public abstract class ChatEditText {
}
