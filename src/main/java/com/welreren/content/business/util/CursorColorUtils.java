/*
 * Tints an input box's text cursor drawable with a single colour on API 29 and later.
 */
package com.welreren.content.business.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

/**
 * Colours the text cursor of an input box.
 */
public class CursorColorUtils {

    public static void setCursorColor(EditText editText, int color) {
        if (editText == null) {
            return;
        }
        // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, so on older
        // devices the cursor keeps its default look.
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                // mutate keeps the colour filter from reaching other views that share the same
                // drawable state.
                cursor = cursor.mutate();
                cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                editText.setTextCursorDrawable(cursor);
            }
        }
    }
}
