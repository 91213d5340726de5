package com.syvero.network.response;

import okhttp3.Callback;

/**
 * OkHttp callback that hands the answer to a TSettingServiceCallback.
 */
public interface IResponseCallback extends Callback {
}
