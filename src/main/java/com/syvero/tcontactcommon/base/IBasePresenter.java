package com.syvero.tcontactcommon.base;

public interface IBasePresenter<T> {
}
