package com.syvero.tutils.ui;

import android.content.Context;
import android.widget.TextView;

/**
 * Limits input by weighted length; a prompt is shown when input is cut, the listener hears the
 * length after each change. The rule is the one of
 * {@link com.garlatro.base.ui.utils.EditTextLengthFilter}.
 */
public class EditTextLengthFilter extends com.garlatro.base.ui.utils.EditTextLengthFilter {

    public EditTextLengthFilter(Context context, int max) {
        super(context, max);
    }

    public EditTextLengthFilter(Context context, int max, String toast) {
        super(context, max, toast);
    }

    public EditTextLengthFilter(Context context, int max, EditTextLengthChangeListener listener) {
        super(context, max, listener);
    }

    public EditTextLengthFilter(Context context, int max, String toast, EditTextLengthChangeListener listener) {
        super(context, max, toast, listener);
    }

    public EditTextLengthFilter(Context context, int max, String toast, TextView countView,
                                EditTextLengthChangeListener listener) {
        super(context, max, toast, countView, listener);
    }

    public interface EditTextLengthChangeListener {
        void currentLength(int currentLength);
    }
}
