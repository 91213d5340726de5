/*
 * Base presenter that keeps the context, the view while it is attached, and a model made once in
 * the constructor by bindModel. Subclasses reach all three through the getters. getView returns
 * null before attachView and after destroyView, so callers must check it.
 */
package com.syvero.content.topline.search.presenter.base;

import android.content.Context;

import com.syvero.content.topline.search.model.base.MvpModel;
import com.syvero.content.topline.search.view.base.MvpView;

/**
 * Presenter holding its view (while attached) and the model it made with bindModel.
 */
public abstract class MvpBasePresenter<V extends MvpView, M extends MvpModel> implements MvpPresenter<V, M> {

    protected Context mContext;
    private V mView;
    private M mModel;

    public MvpBasePresenter(Context context) {
        mContext = context;
        // bindModel runs inside the constructor, before a subclass's own field initialisers run,
        // so an override must not rely on subclass fields.
        mModel = bindModel();
    }

    public Context getContext() {
        return mContext;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void destroyView() {
        mView = null;
    }
}
