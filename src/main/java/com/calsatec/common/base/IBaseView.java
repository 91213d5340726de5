package com.calsatec.common.base;

/**
 * The messaging screens' view contract: the same contract as the app's base one.
 */
public interface IBaseView<T> extends com.garlatro.base.ui.contract.IBaseView<T> {
}
