/*
 * Shows a dialog with one text button whose label and optional colour come from the caller. Both
 * constructors differ only in theme and hand off to initView, which sets the layout, styles the
 * button and, on tap, dismisses the dialog before calling clickRight on the listener.
 */
package com.syvero.preSetting.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.syvero.tsetting.R;

public class DialogOfOneBtn extends Dialog {

    DialogOfOneBtn(@NonNull Context context, String btnContent, int btnTextColor, final DialogClickBtnListener listener) {
        super(context, R.style.dialog_normal);
        initView(btnContent, btnTextColor, listener);
    }

    public DialogOfOneBtn(@NonNull Context context, int themeResId, String btnContent, int btnTextColor, final DialogClickBtnListener listener) {
        super(context, themeResId);
        initView(btnContent, btnTextColor, listener);
    }

    private void initView(String btnContent, int btnTextColor, final DialogClickBtnListener listener) {
        setContentView(R.layout.setting_dialog_of_one_btn);
        TextView tvDialogOneBtn = (TextView) findViewById(R.id.tv_dialog_one_btn);
        tvDialogOneBtn.setText(btnContent);
        // Zero keeps the layout colour, so fully transparent black cannot be chosen.
        if (btnTextColor != 0) {
            tvDialogOneBtn.setTextColor(btnTextColor);
        }
        tvDialogOneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback; with a null listener the tap just closes the
                // dialog.
                dismiss();
                if (null != listener) {
                    listener.clickRight();
                }
            }
        });
    }

}
