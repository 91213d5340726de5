/*
 * Hooks around each network call. onBeforeRequest receives the outgoing Request with the OkHttp
 * interceptor chain and returns the Request to use; onAfterRequest does the same for the Response.
 */
package com.syvero.base.network.common.interfaces;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface IRequestHandler {

    /**
     * 处理网络请求前的参数
     */
    Request onBeforeRequest(Request request, Interceptor.Chain chain) ;

    /**
     * 处理网络请求后的response
     */
    Response onAfterRequest(Response response, Interceptor.Chain chain) ;
}
