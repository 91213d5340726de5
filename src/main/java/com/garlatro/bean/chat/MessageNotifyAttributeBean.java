package com.garlatro.bean.chat;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * One part of an IM notice text: kind (0/1 text, 2 icon, 3 link), text or content key, colour,
 * link url; the span built for it is kept for display.
 */
public class MessageNotifyAttributeBean implements Serializable {
    private int type;
    private String text;
    private String content;
    private String color;
    private String url;
    private transient SpannableString span;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }

    public SpannableString getSpan() {
        return span;
    }

    public void setSpan(SpannableString span) {
        this.span = span;
    }
}
