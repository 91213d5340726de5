package com.welreren.tuser.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input box with a clear mark at its end while it has text; tapping the mark empties it. Its
 * behaviour is the one of {@link com.syvero.tcloud.view.EditTextWithDel}.
 */
public class EditTextWithDel extends com.syvero.tcloud.view.EditTextWithDel {

    public EditTextWithDel(Context context) {
        super(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
