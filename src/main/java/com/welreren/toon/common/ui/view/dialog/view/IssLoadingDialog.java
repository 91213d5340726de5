package com.welreren.toon.common.ui.view.dialog.view;

import android.content.Context;

/**
 * Loading dialog of the toon screens.
 */
public class IssLoadingDialog extends com.garlatro.base.ui.IssLoadingDialog {

    public IssLoadingDialog(Context context) {
        super(context);
    }
}
