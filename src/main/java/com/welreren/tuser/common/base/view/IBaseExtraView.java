package com.welreren.tuser.common.base.view;

/**
 * View that can show a loading dialog.
 */
public interface IBaseExtraView<P> extends IBaseView<P> {

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();
}
