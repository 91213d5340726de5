/*
 * Colours views, text, hints and EditText cursors from the active theme, looking each colour up by
 * a string key through ThemeConfigUtil. The constants are the keys callers pass as resKey. The
 * colour setters do nothing when given a null view or an empty key.
 */
package com.garlatro.card.base.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.common.util.log.IMLog;

import java.lang.reflect.Field;

public class VcardSkinUtils {

    /**
     * These values are theme lookup keys, not colours; ThemeConfigUtil.getColor decides which
     * colour each key produces.
     */
    public static final String COLOR_BLACK_BACKGROUND = "backgroundColor";
    public static final String COLOR_QR_BACKGROUND = "backgroundColor_dark";
    public static final String COLOR_GRAY_TEXTCOLOR = "text_subtitle_color";
    public static final String COLOR_WHITE_TEXTCOLOR = "text_main_color";
    public static final String COLOR_HITE_TEXTCOLOR = "text_placeholder_color";
    public static final String COLOR_SEPTAL_LINE_COLOR = "separator_color";
    public static final String COLOR_CURSOR_COLOR = "com_cursorColor";


    /**
     * 设置背景颜色
     *
     * @param view
     */
    public static void setBlackBackGround(View view, String resKey) {
        // An early return leaves the current background in place. The colour is read at call time,
        // so calling again after a theme change applies the new colour.
        if (view == null || TextUtils.isEmpty(resKey)) {
            return;
        }
        int color = ThemeConfigUtil.getColor(resKey);
        view.setBackgroundColor(color);
    }

    /**
     * 设置文字颜色
     *
     * @param textview
     */
    public static void setTextViewColor(TextView textview, String resKey) {
        // Same guard and call-time lookup as the background setter, applied to the main text
        // colour.
        if (textview == null || TextUtils.isEmpty(resKey)) {
            return;
        }
        int color = ThemeConfigUtil.getColor(resKey);
        textview.setTextColor(color);
    }

    /**
     * 设置hint颜色
     *
     * @param textview
     */
    public static void setTextHiteColor(TextView textview, String resKey) {
        // Changes only the hint colour shown while the field is empty; the typed text colour is
        // left alone.
        if (textview == null || TextUtils.isEmpty(resKey)) {
            return;
        }
        int color = ThemeConfigUtil.getColor(resKey);
        textview.setHintTextColor(color);
    }

    /**
     * 设置背景颜色
     *
     * @param view
     */
    public static void setViewBackGround(View view, String resKey) {
        // Behaves the same as setBlackBackGround, including the early return on a null view or
        // empty key.
        if (view == null || TextUtils.isEmpty(resKey)) {
            return;
        }
        int color = ThemeConfigUtil.getColor(resKey);
        view.setBackgroundColor(color);
    }


    /**
     * 设置EditText光标颜色
     *
     * @param editText
     */
    public static void setEditTextCursor(EditText editText) {
        // Colouring is delegated to ChangeCursorUtils, and a null editText is skipped.
        if (editText != null) {
            ChangeCursorUtils.setCursorDrawableColor(editText);
        }
    }

    /**
     * 通过反射设置EditText光标资源
     *
     * @param editText
     */
    public static void setEditTextCursor(EditText editText,int res) {
        // A res of -1 changes nothing and only logs a warning. Any other value is written by
        // reflection into TextView's private mCursorDrawableRes field. Any failure, such as the
        // field being absent on the running platform or editText being null, is caught and
        // printed, leaving the cursor unchanged.
        if (res == -1) {
            IMLog.log_w("IMSkinUtils","editText is null");
        } else {
            try {
                Field setCursor=TextView.class.getDeclaredField("mCursorDrawableRes");
                setCursor.setAccessible(true);
                setCursor.set(editText, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
