/*
 * Presenter side of an MVP pair, with one teardown hook.
 */
package com.welreren.doorguard.added;

/**
 * MVP基类
 */

public interface DgBasePresenter<T> {

    public void onDestroyPresenter();
}
