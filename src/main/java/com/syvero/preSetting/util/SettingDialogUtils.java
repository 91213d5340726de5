/*
 * Convenience builders that configure and immediately show either the common dialog or the
 * single-button dialog, setting labels, colours and callbacks.
 */
package com.syvero.preSetting.util;

import android.content.Context;

import com.syvero.tsetting.R;

public class SettingDialogUtils {
    //三参
    public void dialogExistTitleTwoBtnHaveCallBack(Context context, String title, String contentMessage, String btn_left
            , String btn_right, boolean isNotCancel, int btn_left_color, int btn_right_color, SettingCommonDialogView.DialogViewsAskListener action_ask) {
        // showTwo is true, so both buttons show; labels go onto the exposed button fields after
        // construction.
        SettingCommonDialogView commonDialogView = new SettingCommonDialogView(context
                , true, title, contentMessage, btn_right_color, btn_left_color, action_ask);
        commonDialogView.confirm.setText(btn_right);
        // Blocks both outside touches and the back key from closing the dialog.
        if (isNotCancel) {
            commonDialogView.setCanceledOnTouchOutside(false);
            commonDialogView.setCancelable(false);
        }
        commonDialogView.cancel.setText(btn_left);
        commonDialogView.show();
    }

    public void showDialogOneBtn(Context context, String title, String message) {
        // One button, both colours c1 and no listener, so confirm only closes the dialog.
        SettingCommonDialogView commonDialogView = new SettingCommonDialogView(context
                , false, title, message, context.getResources().getColor(R.color.c1), context.getResources().getColor(R.color.c1), null);
        commonDialogView.confirm.setText(R.string.ok);
        commonDialogView.show();
    }

    public void showDialogOneBtn(Context context, String title, String message, SettingCommonDialogView.DialogViewsAskListener askListener) {
        // Same as above, but confirm and dismissal reach askListener.
        SettingCommonDialogView commonDialogView = new SettingCommonDialogView(context
                , false, title, message, context.getResources().getColor(R.color.c1), context.getResources().getColor(R.color.c1), askListener);
        commonDialogView.confirm.setText(R.string.ok);
        commonDialogView.show();
    }

    /**
     * 只有一个按钮的弹框
     *
     * @param context
     * @param btnContent  按钮显示的文字
     * @param btnListener 按钮点击监听事件
     */
    public void showDialogOnlyOneBtn(Context context, String btnContent, DialogClickBtnListener btnListener) {
        // The button text is in color_222222; after the tap dismisses the dialog, clickRight
        // reaches btnListener.
        DialogOfOneBtn dialogOfOneBtn = new DialogOfOneBtn(context, btnContent,
                context.getResources().getColor(R.color.color_222222),
                btnListener);
        dialogOfOneBtn.show();
    }

    public void dialogMakeCall(Context context, String contentMessage, String phone, int btnStr, int btnColor) {
        // With a null title the message gets the 20dp top margin; phone is inserted into
        // contentMessage as a format argument and linked.
        SettingCommonDialogView dialog = new SettingCommonDialogView(context, null, contentMessage, phone);
        //右确认
        dialog.confirm.setText(btnStr);
        // btnColor is applied as given, without the zero check createDialog uses; btnStr is a
        // string resource id.
        dialog.confirm.setTextColor(btnColor);
        dialog.show();
    }
}
