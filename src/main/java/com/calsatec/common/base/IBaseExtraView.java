package com.calsatec.common.base;

/**
 * View contract with loading and empty views: the same contract as the app's base one.
 */
public interface IBaseExtraView<T> extends com.garlatro.base.ui.contract.IBaseExtraView<T>, IBaseView<T> {
}
