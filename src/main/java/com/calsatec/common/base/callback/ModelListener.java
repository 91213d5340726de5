package com.calsatec.common.base.callback;

/**
 * Result of a model call: the value, or an error code and message.
 */
public interface ModelListener<T> {

    void onSuccess(T t);

    void onFail(int errorCode, String errorMsg);
}
