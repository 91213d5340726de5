/*
 * Extends the base view contract with loading-dialog and no-data view controls for screens that
 * show progress or empty states.
 */
package com.syvero.preSetting.base;

public interface IBaseExtraView<T> extends IBaseView<T> {
    /**
     * 显示Progress的Dialog
     */
    void showLoadingDialog(boolean shouldFinish);

    /**
     * 关闭Progress的Dialog
     */
    void dismissLoadingDialog();

    /**
     * 显示没有数据的view
     */
    void showNoDataView(int imageRes, String noDataText, int markVisible, int refreshVisible);

    /**
     * 隐藏没有数据的view
     */
    void dismissNoDataView();
}
