package com.syvero.toon.scan.contract;

/** The scan module's name for {@link com.garlatro.base.ui.contract.IBasePresenter}. */
public interface IBasePresenter<T> extends com.garlatro.base.ui.contract.IBasePresenter<T> {
}
