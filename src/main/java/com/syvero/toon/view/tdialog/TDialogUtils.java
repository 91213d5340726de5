/*
 * Builds TCommonDialogView dialogs from bean objects and shows them, either sending the outcome to
 * a VPromise or passing a caller's listener straight to the view. In the promise variants, an
 * anonymous listener resolves the promise from each of the confirm, cancel and dismiss callbacks
 * with the string the dialog hands over, and never rejects it. The operate and wheel dialogs also
 * go through setPositionBottom before show, which docks them to the bottom edge at full width. The
 * common dialogs keep the window placement that their style gives them.
 */
package com.syvero.toon.view.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvero.toon.view.bean.DialogWheelDateBean;
import com.syvero.toon.view.bean.DialogWheelTimeBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.solbeto.router.VPromise;

/**
 * 创建dialog公共管理类，传入参数，展现出对应的dialog
 */
public class TDialogUtils {

    /**
     * 创建common样式dialog
     *
     * @param zoonDialogBean
     * @param promise
     */
    public void createCommonDialog(Context context, TCommonDialogBean zoonDialogBean, final VPromise promise) {
        // The caller cannot tell which button closed the dialog from the resolution itself,
        // because all three callbacks resolve the same way; only the content of resultStr tells
        // them apart.
        final TCommonDialogView commonDialogView = new TCommonDialogView(context, zoonDialogBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doCancel(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doDismiss(String resultStr) {
                promise.resolve(resultStr);
            }
        });
        commonDialogView.show();
    }

    /**
     * 创建common样式dialog(供android代码调用)
     */
    public void createCommonDialogDir(Context context, TCommonDialogBean bean, final TCommonDialogView.TDialogListener listener) {
        // No promise is involved here, so the caller's listener learns which callback fired, not
        // just the result string.
        TCommonDialogView commonDialogView = new TCommonDialogView(context, bean, listener);
        commonDialogView.show();
    }

    /**
     * 创建operate样式的dialog
     *
     * @param threeDialogBean
     * @param promise
     */
    public void createOperateDialog(Context context, TOperateDialogBean threeDialogBean, final VPromise promise) {
        // Same promise bridging as createCommonDialog, but the view is built from the operate bean
        // and is moved to the bottom before it is shown.
        TCommonDialogView operateDialogView = new TCommonDialogView(context, threeDialogBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doCancel(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doDismiss(String resultStr) {
                promise.resolve(resultStr);
            }
        });
        // The window attributes are changed before show, so the dialog appears already at the
        // bottom and does not move after it opens.
        setPositionBottom(operateDialogView);
        operateDialogView.show();
    }

    /**
     * 创建operate样式的dialog(供android代码调用)
     */
    public void createOperateDialogDir(Context context, TOperateDialogBean bean, final TCommonDialogView.TDialogListener listener) {
        TCommonDialogView operateDialogView = new TCommonDialogView(context, bean, listener);
        setPositionBottom(operateDialogView);
        operateDialogView.show();
    }

    /**
     * 创建滚轮选择年月的弹窗
     *
     * @param dateBean
     * @param promise
     */
    public void createWheelDateDialog(Context context, DialogWheelDateBean dateBean, final VPromise promise) {
        // Java picks this overload or the DialogWheelTimeBean one below from the static type of
        // the bean argument; the two bodies are the same apart from that type.
        TCommonDialogView operateDialogView = new TCommonDialogView(context, dateBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doCancel(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doDismiss(String resultStr) {
                promise.resolve(resultStr);
            }
        });
        setPositionBottom(operateDialogView);
        operateDialogView.show();
    }

    /**
     * 创建滚轮选择年月日时分的弹窗
     *
     * @param dateBean
     * @param promise
     */
    public void createWheelDateDialog(Context context, DialogWheelTimeBean dateBean, final VPromise promise) {
        // Year-to-minute variant; its result reaches the promise in the same way as the year-month
        // wheel above.
        TCommonDialogView operateDialogView = new TCommonDialogView(context, dateBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doCancel(String resultStr) {
                promise.resolve(resultStr);
            }

            @Override
            public void doDismiss(String resultStr) {
                promise.resolve(resultStr);
            }
        });
        setPositionBottom(operateDialogView);
        operateDialogView.show();
    }

    /**
     * 设置底部滑出
     */
    private void setPositionBottom(Dialog dialog) {
        // Gravity BOTTOM pins the window to the lower edge of the screen, MATCH_PARENT stretches
        // it across the full width, and WRAP_CONTENT keeps its height at that of its content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Editing the LayoutParams object alone changes nothing on screen; the changes take effect
        // only when they are written back through setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
