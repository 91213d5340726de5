/*
 * Contract for a network configuration source. It supplies OkHttp interceptors, cookie storage,
 * HTTPS setup on a client builder, connect and read timeouts in milliseconds, logging and progress
 * switches, and a request/response handler.
 */
package com.syvero.base.network.common.interfaces;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface INetProvider {

    Interceptor[] configInterceptors();

    CookieJar configCookie();

    void configHttps(OkHttpClient.Builder builder);

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    boolean configLogEnable();

    /**
     * 处理Request和Response
     */
    IRequestHandler configHandler();

    /**
     * 是否开启回调进度百分比。
     */
    boolean dispatchProgressEnable();

}
