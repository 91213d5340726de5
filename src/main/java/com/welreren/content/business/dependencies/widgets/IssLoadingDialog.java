package com.welreren.content.business.dependencies.widgets;

import android.content.Context;

/**
 * Loading dialog of the content screens.
 */
public class IssLoadingDialog extends com.garlatro.base.ui.IssLoadingDialog {

    public IssLoadingDialog(Context context) {
        super(context);
    }
}
