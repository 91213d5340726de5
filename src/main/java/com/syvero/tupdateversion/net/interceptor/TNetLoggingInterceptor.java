/*
 * OkHttp interceptor that passes each request down the chain and reports the result to an
 * ITNetworkLogger: the response on success, or the exception on failure. With no logger, or one at
 * level none, it proceeds without logging.
 */
package com.syvero.tupdateversion.net.interceptor;

import com.syvero.tupdateversion.net.logger.ITNetworkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TNetLoggingInterceptor implements Interceptor {

    private ITNetworkLogger mNetworkLogger;

    public TNetLoggingInterceptor(ITNetworkLogger networkLooger) {
        mNetworkLogger = networkLooger;
    }

    /**
     * A null logger turns logging off, since intercept checks the field on every call.
     */
    public void setLogger(ITNetworkLogger logger) {
        mNetworkLogger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        if (null == mNetworkLogger || mNetworkLogger.levelNone()) {
            return chain.proceed(request);
        }

        Response response;

        try {
            response = chain.proceed(request);
            mNetworkLogger.LogSucceed(request, response);
        } catch (Exception error) {
            mNetworkLogger.LogError(request, error);
            // Rethrown after logging so the caller still gets the original failure.
            throw error;
        }
        return response;
    }
}
