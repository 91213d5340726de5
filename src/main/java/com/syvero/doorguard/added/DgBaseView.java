/*
 * View contract that exposes its Context and accepts a presenter of type T.
 */
package com.syvero.doorguard.added;

import android.content.Context;

public interface DgBaseView<T> {
	public Context getContext();

	public void setPresenter(T presenter);
}
