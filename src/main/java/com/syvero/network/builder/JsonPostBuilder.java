/*
 * POST builder whose responses are handled by a JsonResponseCallBack wrapping the caller's
 * TSettingServiceCallback; everything else is inherited from PostBuilder.
 */
package com.syvero.network.builder;

import com.syvero.network.CoreService;
import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.network.response.IResponseCallback;
import com.syvero.network.response.JsonResponseCallBack;

public class JsonPostBuilder extends PostBuilder {

    public JsonPostBuilder(CoreService httpClient) {
        super(httpClient);
    }

    @Override
    IResponseCallback getResponseCallBack(TSettingServiceCallback callback) {
        return new JsonResponseCallBack(callback);
    }
}
