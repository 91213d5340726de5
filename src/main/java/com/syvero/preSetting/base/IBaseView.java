/*
 * View contract that lets a presenter of type T be attached and a Context be fetched.
 */
package com.syvero.preSetting.base;

import android.content.Context;

public interface IBaseView<T> {
    /**
     * 设置presenter
     */
    void setPresenter(T presenter);

    /**
     * 获取Context对象
     */
    Context getContext();
}
