package com.syvero.forum.widget;

import android.content.Context;

import com.syvero.tutils.ui.EditTextLengthFilter;

/**
 * Length limit of the comment input: at most max words (the shared EditTextLengthFilter rule),
 * showing toast when more is typed.
 */
public class ContentEmojiEditTextLengthFilter extends EditTextLengthFilter {
    public ContentEmojiEditTextLengthFilter(Context context, int max, String toast) {
        super(context, max, toast);
    }
}
