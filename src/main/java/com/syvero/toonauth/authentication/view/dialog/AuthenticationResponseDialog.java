/*
 * Wraps a platform AlertDialog that is built once in the constructor; callers may change
 * cancelability and then show it. Both buttons close the dialog, as AlertDialog buttons do, and
 * call the listener first when one is given.
 */
package com.syvero.toonauth.authentication.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Result dialog of a real-name check: title, text, an OK button with the given word and (unless
 * single) a cancel button.
 */
public class AuthenticationResponseDialog {

    public interface OnDialogClickListener {
        void doOk();

        /**
         * Called only from the cancel button, so never when the dialog was built single.
         */
        void doCancle();
    }

    private final AlertDialog dialog;

    public AuthenticationResponseDialog(Activity activity, boolean single, String title, String content, String okText,
                                        final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.doOk();
                        }
                    }
                });
        // A single dialog has just the OK button; the cancel text comes from the platform's
        // android.R.string.cancel.
        if (!single) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.doCancle();
                    }
                }
            });
        }
        dialog = builder.create();
    }

    /**
     * With false, neither the back key nor an outside touch closes the dialog, so the buttons are
     * the only way out.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }
}
