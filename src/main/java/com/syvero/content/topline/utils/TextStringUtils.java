/*
 * Inserts line breaks into a text so each line fits the view's width minus its horizontal padding.
 * Each line is measured character by character with the view's own paint.
 */
package com.syvero.content.topline.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Breaks a text into lines that fit a width with the text view's paint.
 */
public class TextStringUtils {

    public static CharSequence autoSplitText(int widthPx, TextView textView, String text) {
        // Empty text or a width of zero or less returns the text unchanged, with null becoming an
        // empty string.
        if (TextUtils.isEmpty(text) || widthPx <= 0) {
            return text == null ? "" : text;
        }
        float available = widthPx - textView.getPaddingLeft() - textView.getPaddingRight();
        StringBuilder out = new StringBuilder();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Breaks already in the text are kept and restart the measuring.
            if (c == '\n') {
                out.append(line).append('\n');
                line.setLength(0);
                continue;
            }
            // A character that would overflow starts a new line, but never on an empty line, so a
            // character wider than the space still sits on its own line. With room for three
            // characters, "abcde" becomes "abc\nde".
            if (textView.getPaint().measureText(line.toString() + c) > available && line.length() > 0) {
                out.append(line).append('\n');
                line.setLength(0);
            }
            line.append(c);
        }
        return out.append(line).toString();
    }
}
