package com.syvero.toongine.nativeapi.common.net.request.callback;

import okhttp3.Response;

/** Outcome of a request: a failure code (HTTP status, or -1 without one), the response, or upload progress. */
public abstract class MyCallBack {
    public abstract void onFailure(int code);

    public abstract void onResponse(Response response);

    public abstract void inProgress(float progress, long total);
}
