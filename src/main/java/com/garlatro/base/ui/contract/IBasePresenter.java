package com.garlatro.base.ui.contract;

/**
 * Minimal presenter contract whose only required hook is teardown through onDestroyPresenter.
 */
public interface IBasePresenter<T> {
	/**
	 * On Destroy presenter
	 * */
	void onDestroyPresenter() ;
}
