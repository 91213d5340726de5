/*
 * Wraps one OkHttp call built from a client and request, and execute() enqueues it and sorts the
 * outcome into a MyCallBack. Responses with a 2xx status go to onResponse, while other statuses
 * and I/O failures go to onFailure. The callback is also stored in the ProgressHolder passed in at
 * construction, so any other holder of that object can read it.
 */
package com.syvero.toongine.nativeapi.common.net.request.util;

import com.syvero.toongine.nativeapi.common.net.request.callback.MyCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A built request; execute() sends it on OkHttp's threads. */
public class RequestCall {
    private final Call call;
    private final ProgressHolder progress;

    static class ProgressHolder {
        MyCallBack callBack;
    }

    RequestCall(OkHttpClient client, Request request, ProgressHolder progress) {
        this.call = client.newCall(request);
        this.progress = progress;
    }

    public Call getCall() {
        return call;
    }

    /** Successful (2xx) responses go to onResponse, others to onFailure with the status. */
    public void execute(final MyCallBack callBack) {
        progress.callBack = callBack;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // -1 marks a failure that has no HTTP status, such as a network error or a
                // cancelled call.
                callBack.onFailure(-1);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (response.isSuccessful()) {
                    // The open response is handed to the callback unclosed, so onResponse must
                    // close it; only the failure branch closes it here.
                    callBack.onResponse(response);
                } else {
                    callBack.onFailure(response.code());
                    response.close();
                }
            }
        });
    }
}
