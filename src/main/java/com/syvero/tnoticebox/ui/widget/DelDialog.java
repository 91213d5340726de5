/*
 * Shows a cancelable, full-width dialog with a delete button and a cancel button, centered
 * horizontally. Each button tells the listener which choice was made and then closes the dialog.
 * The constructor builds and wires the view straight away, so the buttons respond as soon as the
 * dialog is shown.
 */
package com.syvero.tnoticebox.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.tnoticebox.R;

public class DelDialog extends Dialog implements View.OnClickListener {
    private TextView delBtn;
    private TextView cancelBtn;
    private DialogOptListener listener;
    /**
     * Opaque value stored at construction and handed back unchanged to both listener callbacks;
     * the dialog never reads it for anything else.
     */
    int position;

    public DelDialog(@NonNull Context context,int position, DialogOptListener listener) {
        super(context);
        this.position = position;
        this.listener = listener;
        createDialog(context);
    }

    private void createDialog(Context context) {
        // The layout must be set before initView runs, because findViewById searches this content
        // view; without it both lookups return null and setOnClickListener throws.
        this.setContentView(R.layout.del_dialog_layout);
        this.setCancelable(true);
        this.getWindow().setBackgroundDrawableResource(R.color.translate);
        this.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Match-parent width with wrap-content height makes the dialog span the screen while
        // sizing to its buttons; the translate background replaces the default window frame.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        delBtn = (TextView) findViewById(R.id.btn_del);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        delBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener a press only dismisses the dialog; a click from any view other than
        // the two buttons is ignored and leaves it open.
        int id = v.getId();
        // 删除
        if (id == R.id.btn_del) {
            if(null  != listener) {
                listener.ok(position);
            }
            dismiss();
        // 取消
        } else if (id == R.id.btn_cancel) {
            if(null  != listener) {
                listener.cancel(position);
            }
            dismiss();
        }
    }

    /**
     * 弹窗回调接口类
     */
    public interface DialogOptListener {
        void ok(int position);
        void cancel(int position);
    }
}
