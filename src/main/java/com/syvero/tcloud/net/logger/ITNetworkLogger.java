package com.syvero.tcloud.net.logger;

import android.support.annotation.WorkerThread;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the outcome of each network call for logging, at a chosen verbosity.
 */
public interface ITNetworkLogger {


    enum Level {
        /** No logs. */
        NONE,
        /**
         * Logs request lines.
         */
        BASIC,
        /**
         * Logs request lines and request headers.
         */
        HEADERS,
        /**
         * Logs request lines, request headers and bodies, and response bodies (if present).
         */
        BODY
    }

    void level(Level level);

    /**
     * When true, the interceptor skips the logger entirely.
     */
    boolean levelNone();

    @WorkerThread
    void LogSucceed(Request request, Response response);

    @WorkerThread
    void LogError(Request request, Exception error);
}
