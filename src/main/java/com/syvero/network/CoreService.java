/*
 * Holds one network configuration and turns it into an OkHttpClient. Builder collects timeouts,
 * the retry flag, a logger and a default HttpHeader, and build() copies them into a CoreService
 * whose constructor immediately builds the client. The logger is attached as a network
 * interceptor, so it sees each request and response as they go over the connection. The Builder
 * setters return void, so they cannot be chained.
 */
package com.syvero.network;

import com.syvero.network.header.DefaultHeader;
import com.syvero.network.header.HttpHeader;
import com.syvero.network.interceptor.TNetLoggingInterceptor;
import com.syvero.network.logger.ITNetworkLogger;
import com.syvero.network.logger.TNetworkLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CoreService {
    private static final String TAG = "OkHttp";

    private long mConnectTimeOut;
    private long mReadTimeOut;
    private boolean mRetryOnConnectionFailure;
    private long mWriteTimeOut;

    private ITNetworkLogger mLogger;
    private HttpHeader mHeader;

    /**
     * Static, so each CoreService constructed replaces the client that getOkHttpClient() returns
     * for every instance, including instances built earlier.
     */
    private static OkHttpClient mClient;

    CoreService(Builder builder) {
        this.mConnectTimeOut = builder.mConnectTimeOut;
        this.mReadTimeOut = builder.mReadTimeOut;
        this.mRetryOnConnectionFailure = builder.mRetryOnConnectionFailure;
        this.mWriteTimeOut = builder.mWriteTimeOut;
        this.mLogger = builder.mLogger;
        this.mHeader = builder.mHeader;

        // Runs last so the client is built from the fields copied above.
        getCertificatesClient();
    }

    public HttpHeader header() {
        return mHeader;
    }

    private void getCertificatesClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are taken as seconds.
        builder.connectTimeout(mConnectTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mReadTimeOut, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(mRetryOnConnectionFailure);
        builder.writeTimeout(mWriteTimeOut, TimeUnit.SECONDS);

        //打印请求和响应体的log
        builder.addNetworkInterceptor(new TNetLoggingInterceptor(mLogger));

        mClient = builder.build();
    }


    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public static class Builder {
        /**
         * Defaults, in seconds: 15 to connect and 12 each for read and write; logging at BODY
         * level and a DefaultHeader unless replaced.
         */
        private long mConnectTimeOut = 15;
        private long mReadTimeOut = 12;
        private boolean mRetryOnConnectionFailure = true;
        private long mWriteTimeOut = 12;
        private ITNetworkLogger mLogger = new TNetworkLogger(ITNetworkLogger.Level.BODY);
        private HttpHeader mHeader = new DefaultHeader();

        public void connectTimeOut(long connectTimeOut) {
            mConnectTimeOut = connectTimeOut;
        }

        public void readTimeOut(long readTimeOut) {
            mReadTimeOut = readTimeOut;
        }

        public void retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            mRetryOnConnectionFailure = retryOnConnectionFailure;
        }

        public void writeTimeOut(long writeTimeOut) {
            mWriteTimeOut = writeTimeOut;
        }

        public void logger(ITNetworkLogger logger) {
            mLogger = logger;
        }

        public void header(HttpHeader header) {
            mHeader = header;
        }

        public CoreService build() {
            return new CoreService(this);
        }
    }
}
