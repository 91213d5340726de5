/*
 * Presenter contract with a single teardown hook.
 */
package com.syvero.doorguard.added;

public interface DgBasePresenter<T> {

    void onDestroyPresenter();
}
