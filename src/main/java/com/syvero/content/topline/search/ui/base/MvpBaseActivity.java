package com.syvero.content.topline.search.ui.base;

import android.view.View;

import com.syvero.content.topline.search.presenter.base.MvpPresenter;
import com.syvero.content.topline.search.view.base.MvpView;

/**
 * Search screen with a presenter: the presenter is made by bindPresenter and attached to this
 * screen when first asked for, and let go when the screen is destroyed.
 */
public abstract class MvpBaseActivity<P extends MvpPresenter> extends BaseTitleActivity implements MvpView<P> {

    private P mPresenter;

    public abstract View getView();

    @Override
    public View onCreateContentView() {
        return getView();
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
        super.onDestroy();
    }
}
