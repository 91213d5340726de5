/*
 * Adds calls to show and dismiss a loading dialog and to dismiss the no-data view on top of
 * DgBaseView.
 */
package com.welreren.doorguard.added;

public interface DgBaseExtraView<T> extends DgBaseView<T> {

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();

    void dismissNoDataView();
}
