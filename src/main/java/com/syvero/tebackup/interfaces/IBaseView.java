package com.syvero.tebackup.interfaces;

import android.content.Context;

public interface IBaseView<T> {

    /**
     * The view holds a presenter of type T, supplied after construction.
     */
    void setPresenter(Object presenter);

    /**
     * Returns the Context the view is associated with.
     */
    Context getContext();

}
