package com.garlatro.contact.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the search view's custom rows and list.
 */
public class ChatViewGroup extends LinearLayout {

    public ChatViewGroup(Context context) {
        this(context, null);
    }

    public ChatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
