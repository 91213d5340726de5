/*
 * Builds a native AlertDialog from the settings collected in Build and reports the tapped button
 * to the page's bridge callback as JSON. The back key cannot dismiss the dialog, so it closes
 * through a button, and each button sends one answer. Button colours are applied after show().
 * When the page's colour string does not parse, confirm gets a fixed default and cancel gets
 * black.
 */
package com.syvero.toongine.nativeapi.common.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

import org.json.JSONObject;

/**
 * Modal dialog of page.showModal: title, content, confirm and (when showCancel) cancel with their
 * texts and colours; answers {confirm: true|false, cancel: true|false}.
 */
public class AlertUtil {
    private final Build b;

    private AlertUtil(Build b) {
        this.b = b;
    }

    public static class Build {
        private String title;
        private String content;
        private String cancelText;
        private String cancelColor;
        private String confirmText;
        private String confirmColor;
        /**
         * Defaults to true, so a cancel button appears unless the page turns it off.
         */
        private boolean showCancel = true;

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setContent(String content) {
            this.content = content;
            return this;
        }

        public Build setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Build setCancelColor(String cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Build setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Build setConfirmColor(String confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Build setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public AlertUtil build() {
            return new AlertUtil(this);
        }
    }

    /**
     * Returns def whenever Color.parseColor throws for the string.
     */
    private static int color(String s, int def) {
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static void answer(ICallBackFunction function, boolean confirm) {
        // With no bridge callback, a tap just closes the dialog.
        if (function == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("confirm", confirm);
            // The two flags are always opposite: confirm gives {"confirm":true,"cancel":false} and
            // cancel gives the reverse.
            json.put("cancel", !confirm);
        } catch (Exception ignored) {
            // keys are fixed
        }
        function.onCallBack(new CallbackObj(0, "msg-default-success", json.toString()));
    }

    public void showAlert(Activity activity, final ICallBackFunction function) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(b.title).setMessage(b.content)
                .setCancelable(false)
                .setPositiveButton(b.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(function, true);
                    }
                });
        if (b.showCancel) {
            builder.setNegativeButton(b.cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    answer(function, false);
                }
            });
        }
        // The buttons exist only once the dialog is shown, so colouring has to come after show();
        // getButton returns null for a button that was not added.
        AlertDialog dialog = builder.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setTextColor(color(b.confirmColor, Color.parseColor("#3CC51F")));
        }
        // With showCancel false there is no negative button, so this stays null.
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            cancel.setTextColor(color(b.cancelColor, Color.BLACK));
        }
    }
}
