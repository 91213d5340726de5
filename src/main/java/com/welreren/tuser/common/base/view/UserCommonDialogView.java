/*
 * Shows the shared two-button dialog while letting callers answer through this module's own
 * callback interface, which mirrors the base one method for method.
 */
package com.welreren.tuser.common.base.view;

import android.content.Context;

import com.welreren.toon.view.bean.DialogBean;
import com.welreren.toon.view.dialog.CommonDialogView;

/**
 * Dialog of the user module (the toon two-button dialog) with its own answer type.
 */
public class UserCommonDialogView extends CommonDialogView {

    /** Answer of the dialog. */
    public interface DialogViews_ask {
        void doOk();

        void doCancel();

        void doDismiss();
    }

    public UserCommonDialogView(Context context, DialogBean bean, final DialogViews_ask ask) {
        // Each base callback forwards to ask; with a null ask the callbacks do nothing here, so
        // callers may pass no answer handler.
        super(context, bean, new CommonDialogView.DialogViews_ask() {
            @Override
            public void doOk() {
                if (ask != null) {
                    ask.doOk();
                }
            }

            @Override
            public void doCancel() {
                if (ask != null) {
                    ask.doCancel();
                }
            }

            @Override
            public void doDismiss() {
                if (ask != null) {
                    ask.doDismiss();
                }
            }
        });
    }
}
