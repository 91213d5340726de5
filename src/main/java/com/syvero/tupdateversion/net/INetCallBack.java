package com.syvero.tupdateversion.net;

/**
 * Result of a version-server request: the business code with the data text, or a failure text.
 */
public interface INetCallBack {
    void onSuccess(int code, String data);

    void onFailure(String error);
}
