/*
 * View side of an MVP pair, bound to a presenter of type T.
 */
package com.welreren.doorguard.added;

import android.content.Context;

/**
 * MVP基类
 */

public interface DgBaseView<T> {

    public void setPresenter(T presenter);

    /**
     * 返回上下文
     * @return
     */
    public Context getContext();
}
