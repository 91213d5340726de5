/*
 * Shows a short toast of the given text using the application context.
 */
package com.syvero.customhomepage.util;

import android.widget.Toast;

public class ToastUtil {
    public static void showTextViewPrompt(String text) {
        Toast.makeText(AppContextUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
