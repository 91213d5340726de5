/*
 * Contract for a view that takes a presenter of type T and exposes a Context.
 */
package com.syvero.base;

import android.content.Context;

public interface IBaseView<T> {
    void setPresenter(T presenter);

    Context getContext();
}
