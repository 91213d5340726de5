package com.garlatro.base.ui.contract;

/**
 * View contract that adds loading and empty-state handling to IBaseView. T is the presenter type
 * passed to setPresenter.
 */
public interface IBaseExtraView<T> extends IBaseView<T> {
	/**
	 * Dismiss all loading dialog
	 * */
	void dismissLoadingDialog();
	/**
	 * Show loading dialog
	 * */
	void showLoadingDialog(boolean cancelAble);
	/**
	 * 显示empty view
	 * @param imgResId 没有数据时展示的image
	 * @param showTex emptyView的title
	 * @param btnResId emptyView 按钮的title txt
	 */
	void showNoDataView(int imgResId,String showTex,int btnResId,int key);
	/**
	 * Dismiss the empty view
	 * */
	void dismissNoDataView();

}
