/*
 * Base builder for one OkHttp request bound to a CoreService. It collects the domain, the path, a
 * cancellation tag and per-request header values, while subclasses build and enqueue the call and
 * choose the response callback. The T type parameter lets setters return the concrete subclass for
 * chaining, except tag(), which returns void. appendHeaders() and getUrl() are package-private
 * helpers that subclasses use to shape the final Request.
 */
package com.syvero.network.builder;

import android.text.TextUtils;

import com.syvero.network.CoreService;
import com.syvero.network.callback.TSettingServiceCallback;
import com.syvero.network.header.HttpHeader;
import com.syvero.network.response.IResponseCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    private String mDomain;
    /**
     * Package-visible, like mTag and mHttpClient, so subclasses in this package can read it
     * directly while building the request.
     */
    String mUrl;
    private HttpHeader mHeaders;
    private final Map<String, String> mExtraHeaders = new LinkedHashMap<String, String>();
    Object mTag;

    CoreService mHttpClient;

    OkHttpRequestBuilder(CoreService httpClient) {
        this.mHttpClient = httpClient;
        // This is the CoreService's own HttpHeader, not a copy; headers() and header() keep their
        // values in this builder instead of changing that shared object.
        this.mHeaders = mHttpClient.header();
    }

    public T url(String url) {
        this.mUrl = url;
        return (T) this;
    }

    public T domain(String domain) {
        this.mDomain = domain;
        return (T) this;
    }

    public void tag(Object tag) {
        this.mTag = tag;
    }

    /**
     * Extra headers are kept only when the CoreService supplies a default HttpHeader; with a null
     * default they are dropped, and a later duplicate key overwrites an earlier one.
     */
    public T headers(Map<String, String> headers) {
        if (mHeaders != null && headers != null) {
            mExtraHeaders.putAll(headers);
        }
        return (T) this;
    }

    public T header(String key, String val) {
        if (mHeaders != null) {
            mExtraHeaders.put(key, val);
        }
        return (T) this;
    }

    /**
     * Replaces every header already on the Request.Builder. Example: defaults {A=1} and extras
     * {A=2, B=3} give A=1 then B=3, in the extras' order. An empty result still installs an empty
     * header set, and a null default leaves the builder untouched.
     */
    void appendHeaders(Request.Builder builder) {
        if (mHeaders != null) {
            Headers.Builder headerBuilder = new Headers.Builder();
            Map<String, String> headers = mHeaders.buildHeader();
            if (!mExtraHeaders.isEmpty()) {
                // The defaults win on conflict, as in HttpHeader.buildHeader.
                Map<String, String> merged = new LinkedHashMap<String, String>(mExtraHeaders);
                if (headers != null) {
                    merged.putAll(headers);
                }
                headers = merged;
            }

            if (headers == null || headers.isEmpty()) {
                builder.headers(headerBuilder.build());
                return;
            }

            for (Object o : headers.keySet()) {
                String temp = o.toString();
                headerBuilder.add(temp, headers.get(temp));
            }

            builder.headers(headerBuilder.build());
        }
    }

    String getUrl() {
        String tempUrl = "";
        if (!TextUtils.isEmpty(mDomain)) {
            String scheme = null;
            if (!mDomain.contains("://")) {
                scheme = "http://";
            }
            StringBuilder builder = new StringBuilder();
            if (scheme != null) {
                builder.append(scheme);
            }
            builder.append(mDomain).append(mUrl);
            tempUrl = builder.toString();
        } else if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
            tempUrl = mUrl;
        }
        return tempUrl;
    }

    public abstract void enqueue(TSettingServiceCallback callback);

    abstract IResponseCallback getResponseCallBack(TSettingServiceCallback callback);
}
