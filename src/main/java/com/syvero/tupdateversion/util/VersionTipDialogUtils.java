/*
 * Builds and shows a VersionTipDialog that cannot be cancelled, passing its button clicks on to a
 * caller's listener that may be null.
 */
package com.syvero.tupdateversion.util;

import android.app.Dialog;
import android.content.Context;

import com.syvero.tupdateversion.view.VersionTipDialog;

public class VersionTipDialogUtils {
    /**
     * Layout types passed through as the dialog's type argument.
     */
    public static final int DEFAULT = 0;
    public static final int TITLE_CONTENT = 1;
    public static final int ONLY_TITLE = 2;
    public static final int ONLY_CONTENT = 3;

    public void showDialog(Context context, int type, String imageUrl, String title, String version, String showContent, String leftBtn, String rightBtn, VersionTipDialog.DialogClickBtnListener listener) {
        // The listener is wrapped so that a null caller listener turns clicks into no-ops instead
        // of failing.
        Dialog dialog = new VersionTipDialog(context, type, imageUrl, title, version, showContent, leftBtn, rightBtn, new VersionTipDialog.DialogClickBtnListener() {
            @Override
            public void clickLeft() {
                if (listener != null) {
                    listener.clickLeft();
                }
            }

            @Override
            public void clickRight() {
                if (listener != null) {
                    listener.clickRight();
                }
            }
        });
        // Not cancellable, so back presses and outside taps do not close it; the user has to press
        // a button.
        dialog.setCancelable(false);
        dialog.show();
    }
}
