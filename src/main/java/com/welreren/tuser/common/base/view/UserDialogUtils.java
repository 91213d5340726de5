/*
 * Builds a dialog bean from the given texts and colours, wraps it in the user-module dialog and
 * shows it at once.
 */
package com.welreren.tuser.common.base.view;

import android.content.Context;

import com.welreren.toon.view.bean.DialogBean;

/**
 * Dialogs of the user module: one button (OK) or two buttons with a title and colours.
 */
public class UserDialogUtils {

    public void dialogExistTitleTwoBtnHaveCallBack(Context context, String title, String message, String left, String right,
                                                   boolean cancelable, int leftColor, int rightColor,
                                                   UserCommonDialogView.DialogViews_ask ask) {
        DialogBean bean = new DialogBean();
        bean.setTitle(title);
        bean.setMessage(message);
        bean.setBtnLeftContent(left);
        bean.setBtnRightContent(right);
        bean.setBtnLeftTextColor(leftColor);
        bean.setBtnRightTextColor(rightColor);
        UserCommonDialogView dialog = new UserCommonDialogView(context, bean, ask);
        // Cancelable is applied before show, so it holds from the moment the dialog appears.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showDialogOneBtn(Context context, String title, String message) {
        // Without a callback the button answers are not reported.
        showDialogOneBtn(context, title, message, null);
    }

    /**
     * Only the right button gets text, the platform's OK string; title, message and callback are
     * passed through, and cancelability is left at the dialog's default.
     */
    public void showDialogOneBtn(Context context, String title, String message, UserCommonDialogView.DialogViews_ask ask) {
        DialogBean bean = new DialogBean();
        bean.setTitle(title);
        bean.setMessage(message);
        bean.setBtnRightContent(context.getString(android.R.string.ok));
        new UserCommonDialogView(context, bean, ask).show();
    }
}
