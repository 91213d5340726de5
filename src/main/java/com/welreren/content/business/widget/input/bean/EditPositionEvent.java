package com.welreren.content.business.widget.input.bean;

import android.graphics.Rect;

/**
 * Where the comment input of the screen with the tag is on the screen.
 */
public class EditPositionEvent {
    public String tag;
    public Rect position;
}
