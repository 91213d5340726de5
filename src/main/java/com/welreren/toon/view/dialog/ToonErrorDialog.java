/*
 * A DialogFragment that shows an error layout with a confirm button that dismisses it. The message
 * is taken from the EXTRA_ERROR_INFO argument. In onStart it stretches the window to fill the
 * screen and makes the window background transparent.
 */
package com.welreren.toon.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welreren.toon.view.R;

public class ToonErrorDialog extends DialogFragment {
    /**
     * Argument key for the error message string.
     */
    public static final String EXTRA_ERROR_INFO = "extra_error_info";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toon_dialog_common_error, container, false);
        String errorInfo = null;
        Bundle arg = getArguments();
        if (arg != null) {
            errorInfo = arg.getString(EXTRA_ERROR_INFO);
        }
        // A missing or empty message leaves the content text view as the layout defines it.
        if (!TextUtils.isEmpty(errorInfo)) {
            TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
            tvContent.setText(errorInfo);
        }
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Layout changes are made in onStart, after the dialog window exists.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A transparent window background makes the inflated layout the only visible surface
        // across the full-screen window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);
    }
}
