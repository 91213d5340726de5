/*
 * Static helpers that set up, show and hide the soft keyboard. All of them take an Activity or
 * Context and quietly do nothing when it is missing or unusable.
 */
package com.garlatro.contact.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the contact screens.
 */
public class SoftInputUtils {

    /**
     * Lets the window resize for the keyboard and keeps it hidden until a field is tapped.
     */
    public static InputMethodManager initSoftInputMethod(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Both flags are set together: the keyboard stays hidden when the window opens, and the
        // layout resizes when it appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyBoard(Context context) {
        InputMethodManager imm = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard, so calling this while the keyboard is already
            // shown can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void dismissKeyBoard(Context context) {
        // An Activity is required because the window token comes from its focused view.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no token, so nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
