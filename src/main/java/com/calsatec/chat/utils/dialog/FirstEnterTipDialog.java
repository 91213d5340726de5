/*
 * Tip dialog with a top image, title, text and close button, created only through its Builder
 * because the constructor is private. The Builder holds resource ids and copies into the dialog
 * only those changed from the sentinel R.id.tip_resource_first_enter_init_value. The same
 * cancelable flag controls both back-key and outside-touch cancelling. onCreate inflates the
 * layout and finds the views, and onStart then applies the stored resources each time the dialog
 * starts.
 */
package com.calsatec.chat.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;

/**
 * 邮箱首次进入tip框
 */

public class FirstEnterTipDialog extends Dialog {
    private ImageView imgTipTop;
    /**
     * Resource ids stay 0 when the Builder left them at the sentinel.
     */
    private int resTitle;
    private int resImg;
    private int resContent;
    private TextView tvTitle;
    private TextView tvContent;

    private FirstEnterTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip_first_enter);
        imgTipTop = findViewById(R.id.img_tip_top);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        View btnClose = findViewById(R.id.img_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstEnterTipDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike the text ids, the image id is applied without a zero check.
        imgTipTop.setImageResource(resImg);
        // 未设置的文字资源为 0，不能传给 setText
        if (resTitle != 0) {
            tvTitle.setText(resTitle);
        }
        if (resContent != 0) {
            tvContent.setText(resContent);
        }
    }

    private void setTipTopImage(int drawable) {
        resImg = drawable;
    }

    private void setTipTitle(int title) {
        resTitle = title;
    }

    private void setTipContent(int content) {
        resContent = content;
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels only when cancelable, but dismiss follows regardless, so back
        // closes the dialog even after setCancelable(false).
        super.onBackPressed();
        this.dismiss();
    }

    public static class Builder {
        /**
         * Sentinel meaning "not set"; build copies only values that differ from it.
         */
        private int resImage = R.id.tip_resource_first_enter_init_value;
        private int resTitle = R.id.tip_resource_first_enter_init_value;
        private int resContent = R.id.tip_resource_first_enter_init_value;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener listener;
        /**
         * Holds the dialog from the latest build; each build call creates a new dialog.
         */
        private FirstEnterTipDialog firstEnterTipDialog;

        public Builder setResImage(int resImage) {
            this.resImage = resImage;
            return this;
        }

        public Builder setResTitle(int resTitle) {
            this.resTitle = resTitle;
            return this;
        }

        public Builder setResContent(int resContent) {
            this.resContent = resContent;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface
                                                    .OnDismissListener listener) {
            this.listener = listener;
            return this;
        }

        public FirstEnterTipDialog build(Context context) {
            firstEnterTipDialog = new FirstEnterTipDialog(context, R.style
                    .Translucent_NoTitle);
            firstEnterTipDialog.setCancelable(cancelable);
            // With cancelable false, neither back-key cancel nor an outside touch cancels, though
            // onBackPressed still dismisses.
            firstEnterTipDialog.setCanceledOnTouchOutside(cancelable);
            // For example, calling only setResTitle leaves the image and content ids at 0 in the
            // dialog, so onStart skips the content text.
            if (resImage != R.id.tip_resource_first_enter_init_value) {
                firstEnterTipDialog.setTipTopImage(resImage);
            }
            if (resTitle != R.id.tip_resource_first_enter_init_value) {
                firstEnterTipDialog.setTipTitle(resTitle);
            }
            if (resContent != R.id.tip_resource_first_enter_init_value) {
                firstEnterTipDialog.setTipContent(resContent);
            }
            if (listener != null) {
                firstEnterTipDialog.setOnDismissListener(listener);
            }

            return firstEnterTipDialog;
        }
    }
}
