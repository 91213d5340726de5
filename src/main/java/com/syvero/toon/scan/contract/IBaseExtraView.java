package com.syvero.toon.scan.contract;

/** The scan module's name for {@link com.garlatro.base.ui.contract.IBaseExtraView}. */
public interface IBaseExtraView<T> extends com.garlatro.base.ui.contract.IBaseExtraView<T>, IBaseView<T> {
}
