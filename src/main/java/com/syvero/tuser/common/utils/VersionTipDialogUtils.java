/*
 * Shows a VersionTipDialog that the back key cannot cancel and relays its left and right button
 * clicks to a caller listener, which may be null.
 */
package com.syvero.tuser.common.utils;

import android.app.Dialog;
import android.content.Context;

import com.syvero.tuser.common.view.VersionTipDialog;

public class VersionTipDialogUtils {

    /**
     * Style codes sent as the dialog's second argument, the parameter named vsnNameStatus.
     * VersionUpdateUtils chooses one from the reply's switches; for example, switches 1,0,0 give
     * ONLY_TITLE.
     */
    public static final int DEFAULT = 0;//通过服务器传回的背景图链接下载背景图显示,主标题和子标题都显示
    public static final int TITLE_CONTENT = 1;//通过默认背景图显示,并且通过文本替换的方式显示主标题、子标题
    public static final int ONLY_TITLE = 2;//通过默认背景图显示,并且通过文本替换的方式仅显示一个主标题
    public static final int ONLY_CONTENT = 3;//用内置界面


    public void showDialog(Context mContext, int vsnNameStatus, String vsnBackgroundTitle,
                           String vsnBackgroundDesc, String versionName, String vsnOutside, String versionDes, String leftBtn, String rightBtn,
                           final VersionTipDialog.DialogClickBtnListener dialogClickBtnListener) {

        Dialog dialog = new VersionTipDialog(mContext, vsnNameStatus, vsnBackgroundTitle,
                vsnBackgroundDesc, versionName, vsnOutside, versionDes, leftBtn, rightBtn, new VersionTipDialog.DialogClickBtnListener() {
            @Override
            public void clickLeft() {
                // The null check lets callers pass no listener while the dialog still receives a
                // non-null one.
                if (dialogClickBtnListener != null) {
                    dialogClickBtnListener.clickLeft();
                }
            }

            @Override
            public void clickRight() {
                if (dialogClickBtnListener != null) {
                    dialogClickBtnListener.clickRight();
                }
            }
        });
        // Back-key cancel is disabled, so the user has to respond through the dialog's buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
