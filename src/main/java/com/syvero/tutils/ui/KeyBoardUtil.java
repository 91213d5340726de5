/*
 * Shows, hides and detects the soft keyboard through the InputMethodManager of a given context.
 * Null contexts, activities and views are ignored.
 */
package com.syvero.tutils.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard.
 */
public final class KeyBoardUtil {
    private KeyBoardUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard can still
        // be hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, focus.getWindowToken());
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        if (context != null && windowToken != null) {
            imm(context).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showKeyBoard(Context context) {
        if (context != null) {
            // This toggles: if the keyboard is already shown, the same call hides it.
            imm(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first, because the input method shows only for the view that has
        // focus.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isSoftInputOpen(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                // On API 23 and up, the bottom system inset grows beyond the stable (navigation
                // bar) inset only while the keyboard covers the window.
                return insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
            }
        }
        // Fallback when insets are unavailable. isActive reports that a view is connected to the
        // input method, which can be true while the keyboard is hidden.
        return imm(activity).isActive();
    }
}
