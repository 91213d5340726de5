/*
 * View contract adding loading-dialog and no-data-view control to DgBaseView.
 */
package com.syvero.doorguard.added;

public interface DgBaseExtraView<T> extends DgBaseView<T>{

    void showLoadingDialog(boolean b);

    void dismissNoDataView();

    void dismissLoadingDialog();
}
