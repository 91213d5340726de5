/*
 * Typed request callback that delivers the response meta together with the result.
 */
package com.syvero.tcloud.net;

/**
 * 请求回调
 */
public interface INetRXCallBack<T> {
    void onSuccess(NetMeta meta, T result);

    void onFailure(int errorCode, String errorMessage);

}
