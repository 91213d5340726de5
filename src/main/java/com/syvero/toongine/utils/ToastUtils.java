/*
 * Pass-through to Toast.makeText; the toast comes back unshown, so callers must call show().
 */
package com.syvero.toongine.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the H5 container. */
public class ToastUtils {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
