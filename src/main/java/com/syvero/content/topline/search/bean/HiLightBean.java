/*
 * A search key item extended with a display span and a cut start index. The span is transient, so
 * it is not written on serialization and is null after the object is read back.
 */
package com.syvero.content.topline.search.bean;

import android.text.SpannableString;

import java.io.Serializable;

public class HiLightBean extends SearchKeyVo implements Serializable {

    private transient SpannableString span;

    private int cutStartIndex;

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
