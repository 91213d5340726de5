package com.calsatec.common.base;

/**
 * The messaging screens' presenter contract: the same contract as the app's base one.
 */
public interface IBasePresenter<T> extends com.garlatro.base.ui.contract.IBasePresenter<T> {
}
