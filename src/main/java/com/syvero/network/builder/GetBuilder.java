/*
 * Sends a GET request. Each entry of mParams is appended to the builder's URL as a query
 * parameter, then the tag and headers are set. The call is queued on the shared OkHttp client, and
 * its answer goes to the given callback.
 */
package com.syvero.network.builder;

import com.syvero.network.CoreService;
import com.syvero.network.callback.TSettingServiceCallback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET of url with the params as query.
 */
public abstract class GetBuilder extends OkHttpRequestBuilderHasParam<GetBuilder> {
    public GetBuilder(CoreService httpClient) {
        super(httpClient);
    }

    @Override
    public void enqueue(TSettingServiceCallback callback) {
        HttpUrl url = HttpUrl.parse(getUrl());
        // HttpUrl.parse returns null for a URL it cannot read, so the callback gets error "-1" and
        // nothing is sent.
        if (url == null) {
            callback.error("-1", "bad url " + getUrl());
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                // Keys and values are added as already encoded, so the caller must escape reserved
                // characters. Query parameters already in the URL are kept, e.g. "?a=1" plus b=2
                // gives "?a=1&b=2".
                urlBuilder.addEncodedQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get().tag(mTag);
        appendHeaders(builder);
        mHttpClient.getOkHttpClient().newCall(builder.build()).enqueue(getResponseCallBack(callback));
    }
}
