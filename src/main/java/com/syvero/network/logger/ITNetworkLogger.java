package com.syvero.network.logger;

import android.support.annotation.WorkerThread;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The log methods run on the network thread, inside the interceptor chain.
 */
public interface ITNetworkLogger {
    /**
     * 网络处理成功的回调
     * @param request
     * @param response
     */
    @WorkerThread
    void LogSucceed(Request request, Response response);

    /**
     * 失败的回调
     * @param request
     * @param error
     */
    @WorkerThread
    void LogError(Request request,Exception error);

    /**
     * 设置打印等级
     * @param level 打印内容等级设定
     */
    void level(Level level);

    /**
     * 打印级别
     * @return
     */
    boolean levelNone();

    /**
     * Each level adds to the previous one: BASIC logs the request line, HEADERS adds headers, and
     * BODY adds request and response bodies.
     */
    enum Level {
        NONE,//Log off
        BASIC,
        HEADERS,
        BODY;
    }


}
