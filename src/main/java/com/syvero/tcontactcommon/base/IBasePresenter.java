package com.syvero.tcontactcommon.base;

/** The contact library's name for {@link com.garlatro.base.ui.contract.IBasePresenter}. */
public interface IBasePresenter<T> extends com.garlatro.base.ui.contract.IBasePresenter<T> {
}
