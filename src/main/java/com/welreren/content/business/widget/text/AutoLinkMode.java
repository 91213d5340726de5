package com.welreren.content.business.widget.text;

/**
 * Kinds of links found in a text.
 */
public enum AutoLinkMode {
    MODE_PHONE, MODE_URL, MODE_EMAIL, MODE_HASHTAG, MODE_MENTION, MODE_CUSTOM
}
