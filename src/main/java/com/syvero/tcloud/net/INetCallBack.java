/*
 * Plain request callback: a JSON string on success, or a code and message.
 */
package com.syvero.tcloud.net;

/**
 * 请求回调
 */
public interface INetCallBack{

    void onSuccess(final String jsonStr);

    void onFailure(final int errorCode, final String errorMessage);

}
