package com.welreren.content.business.dependencies.interfaces;

/**
 * View of the content module's MVP screens (the settings module's base view).
 */
public interface IBaseExtraView<P> extends com.syvero.preSetting.base.IBaseExtraView<P> {
}
