package com.welreren.tuser.common.base.view;

/**
 * Presenter of the user module's MVP screens (the settings module's base presenter).
 */
public interface IBasePresenter extends com.syvero.preSetting.base.IBasePresenter<Object> {
}
