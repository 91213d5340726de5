/*
 * Sets a TextView's text, doing nothing for a null view and showing an empty string for null text.
 */
package com.syvero.forum.utils;

import android.widget.TextView;

/**
 * Null-safe text setting.
 */
public class TextActionUtil {

    public static void showText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
