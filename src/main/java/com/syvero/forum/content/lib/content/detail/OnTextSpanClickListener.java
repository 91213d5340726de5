package com.syvero.forum.content.lib.content.detail;

/**
 * A tap on a clickable span of a text.
 */
public interface OnTextSpanClickListener {
    void clickTextSpan();
}
