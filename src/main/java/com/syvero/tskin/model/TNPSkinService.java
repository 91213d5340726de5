/*
 * Posts the desktop-skin query as JSON to the skin server and turns the reply into a pair of meta
 * and data. Nothing runs until the returned Observable is subscribed. The callable builds the
 * request, adds the default headers, blocks on the call and then parses the body. A bad status, a
 * missing body, or an IOException while reading the body surfaces as RxError type 2.
 */
package com.syvero.tskin.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.tdns.HttpDns;
import com.syvero.tskin.bean.TNPGetDesktopSkinInput;
import com.syvero.tskin.bean.TNPGetDesktopSkinOutput;
import com.syvero.tskin.network.exception.RxError;
import com.syvero.tskin.network.header.DefaultHeader;
import com.syvero.tskin.network.response.MetaBean;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * The skin server (address from HttpDns under {@link #SKIN_DOMAIN_KEY}): the desktop skin list.
 */
public class TNPSkinService {
    public static final String SKIN_DOMAIN_KEY = "api.skin.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every call, so OkHttp can reuse pooled connections across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static Observable<Pair<MetaBean, TNPGetDesktopSkinOutput>> getDesktopSkin(final TNPGetDesktopSkinInput input) {
        return Observable.fromCallable(new Callable<Pair<MetaBean, TNPGetDesktopSkinOutput>>() {
            @Override
            public Pair<MetaBean, TNPGetDesktopSkinOutput> call() throws Exception {
                Gson gson = new Gson();
                // The host is looked up through HttpDns on each call, so the address can change
                // between requests. Gson serialises the whole input object as the body.
                Request.Builder builder = new Request.Builder()
                        .url(HttpDns.firstIp(SKIN_DOMAIN_KEY) + "/skin/getDesktopSkin")
                        .post(RequestBody.create(JSON, gson.toJson(input)));
                for (Map.Entry<String, String> header : new DefaultHeader().buildHeader().entrySet()) {
                    // Entries with a null key or value are skipped, because OkHttp's header()
                    // rejects nulls.
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
                Response response = CLIENT.newCall(builder.build()).execute();
                try {
                    // A non-2xx status or an absent body becomes RxError type 2, with the HTTP
                    // status as the code; for example, a 503 gives code "503".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw RxError.create(2, String.valueOf(response.code()), response.message());
                    }
                    JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // Either half of the pair may be null: no "meta" key gives null meta, and a
                    // missing or JSON-null "data" gives null output.
                    MetaBean meta = reply.has("meta") ? gson.fromJson(reply.get("meta"), MetaBean.class) : null;
                    TNPGetDesktopSkinOutput output = reply.has("data") && !reply.get("data").isJsonNull()
                            ? gson.fromJson(reply.get("data"), TNPGetDesktopSkinOutput.class) : null;
                    return new Pair<>(meta, output);
                } catch (IOException e) {
                    throw RxError.create(2, "-1", e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }
}
