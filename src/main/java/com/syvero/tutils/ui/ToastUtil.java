/*
 * Shows short or long toasts from any thread, built and shown on the main looper. Every public
 * method funnels into show. An icon switches the toast to a centred custom layout with the icon
 * above the text.
 */
package com.syvero.tutils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.tutils.TAppManager;

/**
 * Short messages on screen (posted to the main thread).
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Nothing is shown when there is no app context or the text is null or empty.
     */
    private static void show(final CharSequence text, final Drawable icon, final int duration) {
        final Context context = TAppManager.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast and its views are created inside the runnable, so they are always built on the
        // main thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                if (icon != null) {
                    // The custom layout is a vertical box, centred, with 16dp padding and black at
                    // alpha 0xCC. It holds one white TextView with the icon in its top compound
                    // slot.
                    LinearLayout box = new LinearLayout(context);
                    box.setOrientation(LinearLayout.VERTICAL);
                    box.setGravity(Gravity.CENTER);
                    int pad = ScreenUtil.dp2px(16);
                    box.setPadding(pad, pad, pad, pad);
                    box.setBackgroundColor(0xCC000000);
                    TextView tv = new TextView(context);
                    tv.setText(text);
                    tv.setTextColor(0xFFFFFFFF);
                    tv.setGravity(Gravity.CENTER);
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    tv.setCompoundDrawablePadding(ScreenUtil.dp2px(8));
                    box.addView(tv);
                    toast.setView(box);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown at once, so the order of calls is kept. From other
        // threads it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void showTextViewPrompt(String text) {
        show(text, null, Toast.LENGTH_SHORT);
    }

    /** A string resource (R.string.x) as a short message. */
    public static void showTextViewPrompt(int resId) {
        // The string is resolved on the caller's thread. An unknown resId throws
        // Resources.NotFoundException here.
        Context context = TAppManager.getContext();
        if (context != null) {
            show(context.getString(resId), null, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The error, ok and verbose variants all show the same plain short toast. Only
     * showVerboseToastLong differs, in duration.
     */
    public static void showErrorToast(String text) {
        show(text, null, Toast.LENGTH_SHORT);
    }

    public static void showOkToast(String text) {
        show(text, null, Toast.LENGTH_SHORT);
    }

    public static void showVerboseToast(String text) {
        show(text, null, Toast.LENGTH_SHORT);
    }

    public static void showVerboseToastLong(String text) {
        show(text, null, Toast.LENGTH_LONG);
    }

    public static void showCustomImage(Drawable icon, String text) {
        show(text, icon, Toast.LENGTH_SHORT);
    }
}
