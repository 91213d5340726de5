package com.calsatec.chat.utils.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog fragment base of the chat dialogs: a borderless dialog whose content comes from
 * onCreateDialogView and whose window the subclass may adjust in initWindow.
 */
public abstract class BaseDialog extends DialogFragment {

    protected abstract View onCreateDialogView();

    protected void initWindow(Window window) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(onCreateDialogView());
        initWindow(dialog.getWindow());
        return dialog;
    }
}
