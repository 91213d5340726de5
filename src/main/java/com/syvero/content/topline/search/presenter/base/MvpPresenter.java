/*
 * Contract for a presenter: attach a view, supply a model, and tear down the view.
 */
package com.syvero.content.topline.search.presenter.base;

public interface MvpPresenter<V, M> {

    void attachView(V v);

    M bindModel();

    void destroyView();

}
