/*
 * Extends the keyword-check result with a highlighted text span and an integer cut offset, adding
 * only accessors for them.
 */
package com.garlatro.search.utils;

import android.text.SpannableString;

import java.io.Serializable;

public class HiLightBean extends CheckHasKeyBean implements Serializable {
    /**
     * Transient, so Java serialization skips it; after deserialization the span is null and must
     * be set again.
     */
    private transient SpannableString span;
    private int cutStartIndex;//省略号前面的  删除的字符串长度！
    public SpannableString getSpan() {
        return span;
    }

    public void setSpan(SpannableString span) {
        this.span = span;
    }

    public int getCutStartIndex() {
        return cutStartIndex;
    }

    public void setCutStartIndex(int cutStartIndex) {
        this.cutStartIndex = cutStartIndex;
    }
}
