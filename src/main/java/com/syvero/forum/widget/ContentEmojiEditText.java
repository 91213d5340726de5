package com.syvero.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Comment text field; emoji are typed into it as their descriptions ("[smile]").
 */
public class ContentEmojiEditText extends EditText {
    public ContentEmojiEditText(Context context) {
        super(context);
    }

    public ContentEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
