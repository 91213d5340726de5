package com.welreren.content.business.dependencies.interfaces;

/**
 * Presenter of the content module's MVP screens (the settings module's base presenter).
 */
public interface IBasePresenter extends com.syvero.preSetting.base.IBasePresenter<Object> {
}
