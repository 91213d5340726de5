package com.syvero.base;

import android.content.Context;

/**
 * The shared loading dialog (spinning view and a text line) of the base screens.
 */
public class IssLoadingDialog extends com.garlatro.base.ui.IssLoadingDialog {
    public IssLoadingDialog(Context context) {
        super(context);
    }
}
