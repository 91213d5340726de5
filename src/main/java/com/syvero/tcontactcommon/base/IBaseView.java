package com.syvero.tcontactcommon.base;

public interface IBaseView<T> {
}
