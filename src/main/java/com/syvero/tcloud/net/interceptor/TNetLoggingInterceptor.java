/*
 * Passes each OkHttp request down the chain and reports the outcome to a replaceable logger. A
 * null logger or one at level NONE makes it a plain pass-through. A failure is logged and then
 * rethrown unchanged.
 */
package com.syvero.tcloud.net.interceptor;

import com.syvero.tcloud.net.logger.ITNetworkLogger;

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
     * Swaps the logger at runtime; passing null turns logging off for later requests.
     */
    public void setLogger(ITNetworkLogger mNetworkLogger) {
        this.mNetworkLogger = mNetworkLogger;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response newResponse;
        if (mNetworkLogger != null && !mNetworkLogger.levelNone()){
            try {
                newResponse = chain.proceed(request);
                mNetworkLogger.LogSucceed(request, newResponse);
            } catch (Exception error) {
                mNetworkLogger.LogError(request, error);
                // Rethrowing keeps the chain's original exception visible to the caller after it
                // has been logged.
                throw error;
            }
        } else
            newResponse = chain.proceed(request);

        return newResponse;
    }
}
