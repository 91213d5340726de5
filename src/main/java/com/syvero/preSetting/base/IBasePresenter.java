/*
 * Presenter contract whose only method is a teardown hook, onDestroyPresenter.
 */
package com.syvero.preSetting.base;

public interface IBasePresenter<T> {
    void onDestroyPresenter();
}
