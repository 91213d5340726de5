/*
 * Wraps soft keyboard control for an activity. initSoftInputMethod sets the window to start hidden
 * and pan, then returns the InputMethodManager, which the caller passes to showKeyBoard and
 * dismissKeyBoard. Each method does nothing when a needed argument is null.
 */
package com.calsatec.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputMethod {

    /**
     * Returns null when the activity is null; passing that result on makes the show and dismiss
     * calls do nothing.
     */
    public static InputMethodManager initSoftInputMethod(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            return null;
        }
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyBoard(Activity activity, InputMethodManager imm, EditText editText) {
        if (activity != null && activity.getWindow() != null && imm != null && editText != null) {
            // The window mode is switched to visible and the EditText takes focus before
            // showSoftInput is called, so the request targets the focused field.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    public static void dismissKeyBoard(InputMethodManager imm, EditText editText) {
        if (imm != null && editText != null) {
            // Hides the keyboard through the EditText's window token; the flag 0 asks for no extra
            // hide conditions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
