/*
 * Sets the badge text from a string resource filled with the unread count.
 */
package com.calsatec.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.email.t.message.R;

/**
 * "N new messages" badge over the message list.
 */
public class UnreadMsgCountPromptView extends TextView {

    public UnreadMsgCountPromptView(Context context) {
        super(context);
    }

    public UnreadMsgCountPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsgCount(int count) {
        // The count is capped in the text: 150 shows as "99+", and 42 as "42".
        setText(getContext().getString(R.string.chat_unread_msg_count, count > 99 ? "99+" : String.valueOf(count)));
    }
}
