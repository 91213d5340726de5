package com.syvero.tupdateversion.net.logger;

import android.support.annotation.WorkerThread;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Contract for logging one finished HTTP exchange; how much of it is written is chosen by Level.
 */
public interface ITNetworkLogger {
    /**
     * Annotated to run off the main thread.
     */
    @WorkerThread
    void LogSucceed(Request request, Response response);

    @WorkerThread
    void LogError(Request request, Exception exception);

    void level(Level level);
    /**
     * True when the level is NONE, so nothing will be logged.
     */
    boolean levelNone();

    enum Level {
        /**
         *no log
         */
        NONE,

        /**
         *only log request method、request url
         */
        BASIC,

        /**
         *log request method、request url、request headers
         */
        HEADERS,

        /**
         *log request method、request url、request headers、request/response body
         */
        BODY
    }
}
