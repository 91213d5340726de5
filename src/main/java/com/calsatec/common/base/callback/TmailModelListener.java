package com.calsatec.common.base.callback;

/**
 * Result of a route call answered through a listener: the value, or an error code and message.
 */
public interface TmailModelListener<T> {

    void onSuccess(T t);

    void onFail(int errorCode, String errorMsg);
}
