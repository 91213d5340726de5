/*
 * Sends a POST with a JSON body. The text from setJsonParams goes out as UTF-8 JSON to the
 * builder's URL, with its tag and headers, queued on the shared OkHttp client.
 */
package com.syvero.network.builder;

import com.syvero.network.CoreService;
import com.syvero.network.callback.TSettingServiceCallback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a JSON body to url.
 */
public abstract class PostBuilder extends OkHttpRequestBuilder<PostBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Default body, so a request whose JSON was never set still sends an empty object.
     */
    private String mJson = "{}";

    public PostBuilder(CoreService httpClient) {
        super(httpClient);
    }

    public PostBuilder setJsonParams(String json) {
        mJson = json;
        return this;
    }

    @Override
    public void enqueue(TSettingServiceCallback callback) {
        String url = getUrl();
        // An empty URL is reported to the callback as error "-1", and no request is made.
        if (url.isEmpty()) {
            callback.error("-1", "no url");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, mJson)).tag(mTag);
        appendHeaders(builder);
        mHttpClient.getOkHttpClient().newCall(builder.build()).enqueue(getResponseCallBack(callback));
    }
}
