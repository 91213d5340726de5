/*
 * Runs HTTP GET and JSON POST calls on the io scheduler and turns each answer into a pair of meta
 * and data as JSON text. The four public methods differ only in the HTTP method and whether the
 * user headers are added. All of them go through request, which defers execute until subscription.
 * Bad URLs, transport failures and non-2xx statuses become RxError, delivered through onError.
 */
package com.welreren.content.business.network;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.tnetwork.exception.RxError;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * HTTP requests of the content module as Observables. The domain is the host (and port) that
 * HttpDns gave for the server; an answer {"meta":{code,message},"data":...} becomes
 * Pair(meta, data as JSON text). "WithUserInfo" requests carry the current user's id and card.
 */
public class PhenixRxWrapper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static OkHttpClient sClient;

    /**
     * One client is created lazily and shared by every request; the synchronized method keeps two
     * threads from each building one.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    public static Observable<Pair<PhenixMeta, Object>> addGetStringRequest(String domain, String path, Object params) {
        return request(domain, path, params, false, false);
    }

    public static Observable<Pair<PhenixMeta, Object>> addGetStringRequestWithUserInfo(String domain, String path, Object params) {
        return request(domain, path, params, false, true);
    }

    public static Observable<Pair<PhenixMeta, Object>> addPostJsonRequest(String domain, String path, Object body) {
        return request(domain, path, body, true, false);
    }

    public static Observable<Pair<PhenixMeta, Object>> addPostJsonRequestWithUserInfo(String domain, String path, Object body) {
        return request(domain, path, body, true, true);
    }

    private static Observable<Pair<PhenixMeta, Object>> request(final String domain, final String path, final Object params,
                                                             final boolean post, final boolean withUser) {
        // fromCallable runs execute only when subscribed, and again for each subscription;
        // anything it throws reaches onError.
        return Observable.fromCallable(new Callable<Pair<PhenixMeta, Object>>() {
            @Override
            public Pair<PhenixMeta, Object> call() throws Exception {
                return execute(domain, path, params, post, withUser);
            }
        }).subscribeOn(Schedulers.io());
    }

    static Pair<PhenixMeta, Object> execute(String domain, String path, Object params, boolean post, boolean withUser) throws RxError {
        HttpUrl base = HttpUrl.parse("http://" + domain + path);
        if (base == null) {
            throw RxError.create(RxError.ERROR_NETWORK, -1, "bad url: " + domain + path);
        }
        Request.Builder builder = new Request.Builder();
        if (post) {
            // A null body is sent as an empty JSON object.
            builder.url(base).post(RequestBody.create(JSON, params == null ? "{}" : GSON.toJson(params)));
        } else {
            HttpUrl.Builder url = base.newBuilder();
            if (params != null) {
                // params must serialize to a JSON object with primitive values. Each non-null
                // field becomes a query parameter, so a bean with endId "" and pageSize 20 gives
                // ?endId=&pageSize=20.
                JsonObject object = GSON.toJsonTree(params).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (!entry.getValue().isJsonNull()) {
                        url.addQueryParameter(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
            builder.url(url.build()).get();
        }
        if (withUser) {
            LoginUtils user = LoginUtils.getInstance();
            // String.valueOf turns a null id into the text "null".
            builder.header("X-User-Id", String.valueOf(user.getUserId()));
            builder.header("X-Card-Id", String.valueOf(user.getId()));
        }
        Response response;
        String text;
        try {
            response = client().newCall(builder.build()).execute();
            // The body is read in full before the response is closed; an IOException from sending
            // or reading becomes a network error carrying its message.
            text = response.body() != null ? response.body().string() : "";
            response.close();
        } catch (IOException e) {
            throw RxError.create(RxError.ERROR_NETWORK, -1, e.getMessage());
        }
        // The status is checked after the body is read; a non-2xx answer raises a server error
        // with the HTTP code and reason.
        if (!response.isSuccessful()) {
            throw RxError.create(RxError.ERROR_SERVER, response.code(), response.message());
        }
        // A body that is not a JSON object makes Gson throw, which also ends in onError; a missing
        // meta gives null.
        JsonObject answer = new JsonParser().parse(text).getAsJsonObject();
        PhenixMeta meta = GSON.fromJson(answer.get("meta"), PhenixMeta.class);
        JsonElement data = answer.get("data");
        // Data is serialized again for the caller: missing or JSON null gives null, {"list":[]}
        // gives the text {"list":[]}, and a string "abc" keeps its quotes.
        return new Pair<PhenixMeta, Object>(meta, data == null || data.isJsonNull() ? null : data.toString());
    }
}
