/*
 * Sends one HTTP request per call through a shared OkHttp client and reports the outcome
 * asynchronously. call gives a scheme to a bare address, builds either a POST with a JSON body or
 * a GET with query parameters, adds the headers and enqueues the request. OkHttp's callback thread
 * reads the reply. Success results and failures are posted to the main looper through
 * mMainHandler, failures by way of deliverFailure. An address the builder rejects fails before
 * anything is sent.
 */
package com.garlatro.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp transport of the HTTP facade: GET sends the params as query, POST sends them as a JSON
 * body (nested lists and maps included). An address without a scheme ("host:port/path", as
 * HttpDns lists hosts) is taken as http. The reply text, or the failure, is handed to the
 * callback on the main thread.
 */
public class DefaultOkhttpClient implements HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every call, so OkHttp can reuse connections; connecting, reading and
     * writing each give up after 15 seconds.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void call(int method, String url, Map<String, String> params, Map<String, String> headers, HttpAddition addition,
                     final HttpCallback<String> callback) {
        Request.Builder builder = new Request.Builder();
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        try {
            if (method == Method.POST) {
                // A null params map sends an empty JSON object; otherwise Gson writes the map, so
                // values that are really lists or maps come out as nested JSON.
                builder.url(url).post(RequestBody.create(JSON, params == null ? "{}" : mGson.toJson(params)));
            } else {
                HttpUrl parsed = HttpUrl.parse(url);
                if (parsed == null) {
                    throw new IllegalArgumentException("bad url: " + url);
                }
                HttpUrl.Builder urlBuilder = parsed.newBuilder();
                if (params != null) {
                    // The cast lets values of any type through; String.valueOf turns each one into
                    // text, so a null value is sent as "null".
                    for (Map.Entry<String, ?> entry : ((Map<String, ?>) (Map) params).entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                builder.url(urlBuilder.build()).get();
            }
        } catch (final IllegalArgumentException e) {
            // An address that the builder or the parser rejects fails the callback with code -1
            // without any network call.
            deliverFailure(callback, -1, e.getMessage(), e);
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    // The body is read here, off the main thread, because string() does I/O; a
                    // missing body counts as empty text.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    deliverFailure(callback, -1, e.getMessage(), e);
                    return;
                }
                // Closing releases the connection; the text is already held in body.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status passes the status code and the server's body text as the
                    // message, with no throwable.
                    deliverFailure(callback, code, body, null);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    private void deliverFailure(final HttpCallback<String> callback, final int code, final String msg, final Throwable t) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg, t);
            }
        });
    }
}
