package com.syvero.tupdateversion.net;

/**
 * Requests of the version server.
 */
public interface INetRequest {
    void checkNewVersion(String url, Object params, INetCallBack netCallBack);
}
