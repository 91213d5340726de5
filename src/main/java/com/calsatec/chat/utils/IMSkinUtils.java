/*
 * Applies theme colours, looked up by key through ThemeConfigUtil, to the text, hint and
 * background of views. Each colour setter logs a warning and returns when the view is null. The
 * two cursor methods work differently: one hands the EditText to ChangeCursorUtils, the other
 * writes a drawable resource id into TextView's private mCursorDrawableRes field by reflection.
 */
package com.calsatec.chat.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.common.util.log.IMLog;

import java.lang.reflect.Field;

public class IMSkinUtils {
    public static void setTextColor(TextView textView, String colorKey) {
        if (textView == null) {
            IMLog.log_w("IMSkinUtils", "textView is null");
            return;
        }
        int color = ThemeConfigUtil.getColor(colorKey);
        textView.setTextColor(color);
    }

    /**
     * Looks up and applies the text colour first, then the hint colour, each by its own key.
     */
    public static void setTextColor(TextView textView, String colorkey, String hintKey) {
        if (textView == null) {
            IMLog.log_w("IMSkinUtils", "editText is null");
            return;
        }
        int color = ThemeConfigUtil.getColor(colorkey);
        textView.setTextColor(color);
        color = ThemeConfigUtil.getColor(hintKey);
        textView.setHintTextColor(color);
    }

    /**
     * Works the same way as the three-argument setTextColor, but takes an EditText.
     */
    public static void setEditTextColor(EditText editText, String colorkey, String hintKey) {
        if (editText == null) {
            IMLog.log_w("IMSkinUtils", "editText is null");
            return;
        }
        int color = ThemeConfigUtil.getColor(colorkey);
        editText.setTextColor(color);
        color = ThemeConfigUtil.getColor(hintKey);
        editText.setHintTextColor(color);
    }

    public static void setViewBgColor(View view, String colorKey) {
        if (view == null) {
            IMLog.log_w("IMSkinUtils", "view is null");
            return;
        }
        int color = ThemeConfigUtil.getColor(colorKey);
        view.setBackgroundColor(color);
    }

    public static void setEditTextCursor(EditText editText) {
        ChangeCursorUtils.setCursorDrawableColor(editText);
    }

    /**
     * Only the value -1 counts as "no resource"; that case logs and returns. Any other value is
     * written into the field as is.
     */
    public static void setEditTextCursor(EditText editText,int res) {
        if (res == -1) {
            IMLog.log_w("IMSkinUtils", "editText is null");
            return;
        }
        try {
            // The field is private to TextView, so it is opened with setAccessible. Any exception
            // from the lookup or the write is caught and printed, which leaves the cursor as it
            // was.
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);
            cursor.set(editText, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
