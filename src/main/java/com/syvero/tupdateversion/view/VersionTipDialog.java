package com.syvero.tupdateversion.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvero.tupdateversion.R;

/**
 * The update dialog: title, version, description and up to two buttons (no left word means a
 * forced update with only the right button). Type 1 hides the version, 3 the title block.
 */
public class VersionTipDialog extends Dialog {

    public interface DialogClickBtnListener {
        void clickLeft();

        void clickRight();
    }

    public VersionTipDialog(Context context, int type, String imageUrl, String title, String version, String content,
                            String left, String right, final DialogClickBtnListener listener) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.view_version_dialog);
        TextView tvTip = (TextView) findViewById(R.id.tv_header_tip);
        TextView tvVersion = (TextView) findViewById(R.id.tv_header_version);
        TextView tvContent = (TextView) findViewById(R.id.tv_show_content);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvTip.setText(TextUtils.isEmpty(title) ? context.getString(R.string.user_version_update) : title);
        tvVersion.setText(version);
        tvVersion.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        if (type == 3) {
            findViewById(R.id.fl_version_tip).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        if (TextUtils.isEmpty(left)) {
            btnLeft.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            btnLeft.setText(left);
        }
        btnRight.setText(TextUtils.isEmpty(right) ? context.getString(R.string.user_version_update) : right);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickLeft();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.clickRight();
                }
            }
        });
    }
}
