/*
 * Extends the base view with show and dismiss methods for two dialogs and an empty-data overlay;
 * every contract View here inherits them, so any presenter can drive them.
 */
package com.syvero.tebackup.interfaces;

public interface IBaseExtraView <T> extends IBaseView<T> {

    void showNewDialog(boolean isShow);

    void dismissNewDialog();

    void showLoadingDialog(boolean isShow);

    void dismissLoadingDialog();

    /***
     * @param title                 无数据的时候显示的主title
     * @param visibility            visibility 传递控制标题和副标题的visibility，如不传递，请传递-1
     * @param statusDescription     statusDescription 当不能访问网络时的浮层title，此属性取决于visibility并且不能为空，如不需要请传递-1
     */
    void showNoDataView(int imgResource, int title, int visibility, float statusDescription);

    void dismissNoDataView();

}
