/*
 * Keeps an older entry point for hiding the soft keyboard and passes the call straight to
 * KeyboardUtils.hideSoftKeyboard.
 */
package com.welreren.content.business.util.old;

import android.content.Context;

import com.welreren.content.business.util.KeyboardUtils;

/**
 * Old system helpers.
 */
public class SysUtils {

    public static void dismissKeyBoard(Context context) {
        KeyboardUtils.hideSoftKeyboard(context);
    }
}
