/*
 * GET builder whose responses are handled by a JsonResponseCallBack wrapping the caller's
 * TSettingServiceCallback; everything else is inherited from GetBuilder.
 */
package com.syvero.network.builder;

import com.syvero.network.CoreService;
import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.network.response.IResponseCallback;
import com.syvero.network.response.JsonResponseCallBack;

public class JsonGetBuilder extends GetBuilder {

    public JsonGetBuilder(CoreService httpClient) {
        super(httpClient);
    }

    @Override
    IResponseCallback getResponseCallBack(TSettingServiceCallback callback) {
        return new JsonResponseCallBack(callback);
    }
}
