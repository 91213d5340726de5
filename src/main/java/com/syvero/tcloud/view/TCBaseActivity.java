/*
 * Base activity that gives subclasses one reusable loading dialog. Each showLoadingDialog overload
 * passes on to the three-argument form. That form creates the dialog on first use, or dismisses
 * one already showing, then shows it with the new note and cancelable flag. dismissLoadingDialog
 * hides it and resets the flag to true.
 */
package com.syvero.tcloud.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.syvero.tcloud.base.view.IssLoadingDialog;

import java.util.Map;

public class TCBaseActivity extends Activity {
    private IssLoadingDialog issLoadingDialog;
    private boolean cancelAble = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }

    public void showLoadingDialog(boolean cancelable, String note) {
        showLoadingDialog(cancelable, note, null);
    }

    public void showLoadingDialog(boolean cancelable, String note, Map<String, Object> map) {
        cancelAble = cancelable;

        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(this);
            // The flag is applied only when the dialog is first created, and only the key's
            // presence counts, not its value. Later calls with a map leave the existing dialog's
            // flags unchanged.
            if (map != null && issLoadingDialog.getWindow() != null && map.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else if (issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show(note);
    }

    public void dismissLoadingDialog() {
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }
}
