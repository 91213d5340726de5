/*
 * Tints an EditText's text cursor with the colour ThemeConfigUtil reports for the current theme,
 * read at each call so a later skin change is picked up.
 */
package com.welreren.tuser.setting.util;

import android.app.Activity;
import android.widget.EditText;

import com.welreren.content.business.util.CursorColorUtils;
import com.syvero.tutils.ThemeConfigUtil;

/**
 * Input cursor in the skin's main colour.
 */
public class ChangeCursorUtils {

    public static void setCursorDrawableColor(Activity activity, EditText editText) {
        CursorColorUtils.setCursorColor(editText, ThemeConfigUtil.getThemeColor());
    }
}
