package com.garlatro.base.ui.contract;

import android.content.Context;

/**
 * Base view contract. T is the type of the presenter given to setPresenter.
 */
public interface IBaseView<T> {

	/**set the presenter to the view */
	void setPresenter(T presenter);

	/**
	 * Get the context come from the view
	 * */
	Context getContext();
}
