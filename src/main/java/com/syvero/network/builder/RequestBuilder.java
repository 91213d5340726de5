/*
 * Standalone generic builder that gathers the domain, path, HTTP method, a cancellation tag, an
 * HttpHeader and a JSON callback. Building the OkHttp Request and choosing the response callback
 * are left to subclasses. Unlike OkHttpRequestBuilder, its header setters write straight into the
 * HttpHeader object, so values added here change that object for anyone else holding it.
 */
package com.syvero.network.builder;

import android.text.TextUtils;

import com.syvero.network.callback.TSettingJsonServiceCallback;
import com.syvero.network.header.HttpHeader;
import com.syvero.network.response.IResponseCallback;

import java.util.Map;

import okhttp3.Request;

public abstract class RequestBuilder<T extends RequestBuilder> {
    protected String mDomain;
    protected String mUrl;
    protected HttpHeader mHeaders;
    protected TSettingJsonServiceCallback mCallback;

    protected String mMethod;


    protected Object mTag;


    public T url(String url) {
        this.mUrl = url;
        return (T) this;
    }

    public T domain(String domain) {
        this.mDomain = domain;
        return (T) this;
    }

    public T method(String method) {
        this.mMethod = method;
        return (T) this;
    }

    //用于取消网络请求的标记
    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }


    /**
     * mHeaders starts null, so this method and header(key, val) do nothing until an HttpHeader has
     * been set with headers(HttpHeader).
     */
    public T headers(Map<String, String> headers) {
        if (mHeaders != null)
            mHeaders.headers(headers);
        return (T) this;
    }


    public T header(String key, String val) {
        if (mHeaders != null)
            mHeaders.header(key, val);
        return (T) this;
    }

    /**
     * A null argument keeps the current HttpHeader instead of clearing it.
     */
    public T headers(HttpHeader headers) {
        if (headers != null) {
            mHeaders = headers;
        }
        return (T) this;
    }


    protected String getUrl() {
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

    public T callback(TSettingJsonServiceCallback callback) {
        this.mCallback = callback;
        return (T) this;
    }

    public abstract Request build();

    abstract IResponseCallback getResponseCallBack();
}
