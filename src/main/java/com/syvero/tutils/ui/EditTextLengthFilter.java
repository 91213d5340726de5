package com.syvero.tutils.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Limits input by weighted length (a Chinese character counts 2, any other character 1); a
 * prompt is shown when input is cut, the listener hears the length after each change.
 */
public class EditTextLengthFilter implements InputFilter {
    private final int max;
    private final String toast;
    private final TextView countView;
    private final EditTextLengthChangeListener listener;

    public EditTextLengthFilter(Context context, int max) {
        this(context, max, null, null, null);
    }

    public EditTextLengthFilter(Context context, int max, String toast) {
        this(context, max, toast, null, null);
    }

    public EditTextLengthFilter(Context context, int max, EditTextLengthChangeListener listener) {
        this(context, max, null, null, listener);
    }

    public EditTextLengthFilter(Context context, int max, String toast, EditTextLengthChangeListener listener) {
        this(context, max, toast, null, listener);
    }

    public EditTextLengthFilter(Context context, int max, String toast, TextView countView,
                                EditTextLengthChangeListener listener) {
        this.max = max;
        this.toast = toast;
        this.countView = countView;
        this.listener = listener;
    }

    private static int weight(CharSequence s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            count += c >= '\u4E00' && c <= '\u9FA5' ? 2 : 1;
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = weight(dest) - weight(dest.subSequence(dstart, dend));
        CharSequence added = source.subSequence(start, end);
        int room = max - kept;
        CharSequence result = null;
        if (weight(added) > room) {
            int n = 0;
            int w = 0;
            while (n < added.length()) {
                char c = added.charAt(n);
                int cw = c >= '\u4E00' && c <= '\u9FA5' ? 2 : 1;
                if (w + cw > room) {
                    break;
                }
                w += cw;
                n++;
            }
            if (n > 0 && Character.isHighSurrogate(added.charAt(n - 1))) {
                n--;
            }
            result = added.subSequence(0, n);
            if (!TextUtils.isEmpty(toast)) {
                ToastUtil.showTextViewPrompt(toast);
            }
        }
        int length = kept + weight(result == null ? added : result);
        if (countView != null) {
            countView.setText(length + "/" + max);
        }
        if (listener != null) {
            listener.currentLength(length);
        }
        return result;
    }

    public interface EditTextLengthChangeListener {
        void currentLength(int currentLength);
    }
}
