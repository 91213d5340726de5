package com.syvero.toon.scan.contract;

/** The scan module's name for {@link com.garlatro.base.ui.contract.IBaseView}. */
public interface IBaseView<T> extends com.garlatro.base.ui.contract.IBaseView<T> {
}
