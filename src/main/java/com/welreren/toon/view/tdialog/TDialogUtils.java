/*
 * Builds a TCommonDialogView from one of several bean types and shows it right away. The VPromise
 * variants resolve the caller's promise with the string passed to whichever callback fires,
 * whether confirm, cancel or dismiss. The "Dir" variants hand the caller's own listener straight
 * to the view. Operate and wheel dialogs are anchored to the bottom of the screen before show(),
 * while the common dialog keeps the window's default placement.
 */
package com.welreren.toon.view.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solbeto.router.VPromise;
import com.welreren.toon.view.bean.DialogWheelDateBean;
import com.welreren.toon.view.bean.DialogWheelTimeBean;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

public class TDialogUtils {
    /**
     * 创建通用dialog
     */
    public void createCommonDialog(Context context, TCommonDialogBean bean, VPromise promise) {
        // All three callbacks resolve the same promise with their data, so a promise caller can
        // tell confirm from cancel or dismiss only by the string's content.
        TCommonDialogView dialog = new TCommonDialogView(context, bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String data) {
                promise.resolve(data);
            }

            @Override
            public void doCancel(String data) {
                promise.resolve(data);
            }

            @Override
            public void doDismiss(String data) {
                promise.resolve(data);
            }
        });

        dialog.show();
    }

    /**
     * The caller's listener gets the callbacks unchanged, and no positioning is applied.
     */
    public void createCommonDialogDir(Context context, TCommonDialogBean bean, TCommonDialogView.TDialogListener listener) {
        TCommonDialogView dialog = new TCommonDialogView(context, bean, listener);

        dialog.show();
    }

    /**
     * 创建底部对话框
     */
    public void createOperateDialog(Context context, TOperateDialogBean bean, VPromise promise) {
        TCommonDialogView dialog = new TCommonDialogView(context, bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String data) {
                promise.resolve(data);
            }

            @Override
            public void doCancel(String data) {
                promise.resolve(data);
            }

            @Override
            public void doDismiss(String data) {
                promise.resolve(data);
            }
        });

        // Bottom placement is set before show(), so the dialog first appears already anchored at
        // full width.
        setPositionBottom(dialog);

        dialog.show();
    }

    public void createOperateDialogDir(Context context, TOperateDialogBean bean, TCommonDialogView.TDialogListener listener) {
        TCommonDialogView dialog = new TCommonDialogView(context, bean, listener);

        setPositionBottom(dialog);

        dialog.show();
    }

    /**
     * Builds the same view from a date bean, and it also shows as a bottom sheet.
     */
    public void createWheelDateDialog(Context context, DialogWheelDateBean bean, VPromise promise) {
        TCommonDialogView dialog = new TCommonDialogView(context, bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String data) {
                promise.resolve(data);
            }

            @Override
            public void doCancel(String data) {
                promise.resolve(data);
            }

            @Override
            public void doDismiss(String data) {
                promise.resolve(data);
            }
        });

        setPositionBottom(dialog);

        dialog.show();
    }

    /**
     * This overload shares the previous method's name, and Java picks between them by the bean's
     * static type, date bean or time bean.
     */
    public void createWheelDateDialog(Context context, DialogWheelTimeBean bean, VPromise promise) {
        TCommonDialogView dialog = new TCommonDialogView(context, bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String data) {
                promise.resolve(data);
            }

            @Override
            public void doCancel(String data) {
                promise.resolve(data);
            }

            @Override
            public void doDismiss(String data) {
                promise.resolve(data);
            }
        });

        setPositionBottom(dialog);

        dialog.show();
    }

    /**
     * Anchors the window to the bottom with width MATCH_PARENT and height WRAP_CONTENT, giving a
     * full-width sheet as tall as its content. setAttributes writes the changed params back so the
     * window applies them.
     */
    private void setPositionBottom(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

}
