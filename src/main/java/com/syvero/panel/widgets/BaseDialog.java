package com.syvero.panel.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Full-window dialog fragment base: subclasses give the content view and set the window up.
 * Uses the platform DialogFragment (shown with Activity.getFragmentManager()).
 */
public abstract class BaseDialog extends DialogFragment {

    public abstract View onCreateDialogView();

    protected abstract void initWindow(Window window);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(onCreateDialogView());
        initWindow(dialog.getWindow());
        return dialog;
    }
}
