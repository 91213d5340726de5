package com.welreren.tuser.common.base.view;

/**
 * View of the user module's MVP screens (the settings module's base view).
 */
public interface IBaseView<P> extends com.syvero.preSetting.base.IBaseView<P> {
}
