/*
 * OkHttp interceptor that passes each request down the chain and reports the outcome to the
 * current logger. It skips reporting when no logger is set or the logger is at NONE. setLogger
 * swaps the logger at run time.
 */
package com.syvero.network.interceptor;

import android.support.annotation.NonNull;

import com.syvero.network.logger.ITNetworkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TNetLoggingInterceptor implements Interceptor {

    private ITNetworkLogger mNetworkLogger;

    public TNetLoggingInterceptor(ITNetworkLogger networkLooger) {
        this.mNetworkLogger = networkLooger;
    }

    public void setLogger(ITNetworkLogger logger){
        this.mNetworkLogger = logger;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Bypasses the try block, so exceptions pass through without being logged.
        if (mNetworkLogger == null || mNetworkLogger.levelNone()){
            return chain.proceed(request);
        }
        Response response;
        try {
            response = chain.proceed(request);
            mNetworkLogger.LogSucceed(request,response);
        } catch (Exception error) {
            mNetworkLogger.LogError(request,error);
            // Rethrown after logging so OkHttp still sees the failure.
            throw error;
        }
        return response;
    }

}
