package com.welreren.content.business.dependencies.widgets.text;

import com.welreren.content.business.widget.text.AutoLinkMode;

/**
 * Tap on a link of an AutoLinkTextView: its kind and its text; true when handled.
 */
public interface AutoLinkOnClickListener {
    boolean onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
