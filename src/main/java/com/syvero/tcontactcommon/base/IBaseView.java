package com.syvero.tcontactcommon.base;

/** The contact library's name for {@link com.garlatro.base.ui.contract.IBaseView}. */
public interface IBaseView<T> extends com.garlatro.base.ui.contract.IBaseView<T> {
}
