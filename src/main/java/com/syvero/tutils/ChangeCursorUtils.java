/*
 * Tints an EditText's existing cursor drawable, or installs a solid line when it has none. The
 * one-argument form takes its colour from the theme key com_cursorColor.
 */
package com.syvero.tutils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

/**
 * Colours the text cursor of an EditText (the skin's cursor colour by default).
 */
public final class ChangeCursorUtils {
    private ChangeCursorUtils() {
    }

    public static void setCursorDrawableColor(EditText editText) {
        setCursorDrawableColor(editText, ThemeConfigUtil.getColor("com_cursorColor"));
    }

    public static void setCursorDrawableColor(EditText editText, int color) {
        // The cursor getter and setter exist only from API 29, so older devices return without
        // change.
        if (editText == null || Build.VERSION.SDK_INT < 29) {
            return;
        }
        Drawable cursor = editText.getTextCursorDrawable();
        if (cursor == null) {
            GradientDrawable line = new GradientDrawable();
            // The cast applies to density before doubling, so density 2.75 becomes 2 and gives a 4
            // px width, never less than 2 px.
            line.setSize(Math.max(2, (int) editText.getResources().getDisplayMetrics().density * 2), 1);
            line.setColor(color);
            editText.setTextCursorDrawable(line);
        } else {
            // mutate keeps the filter from reaching other views that share this drawable's state.
            cursor.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
