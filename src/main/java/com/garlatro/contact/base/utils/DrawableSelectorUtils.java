package com.garlatro.contact.base.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

/**
 * Drawable helpers of the contact screens.
 */
public class DrawableSelectorUtils {

    /**
     * Tints the text cursor of the field with the given colour (API 29+ only; older systems keep
     * the theme's cursor).
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        if (editText == null || Build.VERSION.SDK_INT < 29) {
            return;
        }
        Drawable cursor = editText.getTextCursorDrawable();
        if (cursor != null) {
            cursor = cursor.mutate();
            cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            editText.setTextCursorDrawable(cursor);
        }
    }
}
