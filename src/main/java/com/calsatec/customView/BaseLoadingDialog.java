package com.calsatec.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinner with an optional line of text.
 */
public class BaseLoadingDialog extends Dialog {

    private final TextView mTextView;

    public BaseLoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        layout.addView(mTextView);
        setContentView(layout);
    }

    public void show(String content) {
        mTextView.setText(content);
        mTextView.setVisibility(TextUtils.isEmpty(content) ? android.view.View.GONE : android.view.View.VISIBLE);
        show();
    }
}
