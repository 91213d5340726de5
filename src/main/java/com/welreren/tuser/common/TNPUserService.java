/*
 * Sends JSON POST requests to the user server and turns its answers into RxJava streams. post
 * builds the request from the shared domain, the body and the default headers, runs it on a shared
 * OkHttp client when subscribed, and splits the JSON answer into its meta bean and data converted
 * to the given type. request builds on post and turns the meta code into either the data or an
 * error; check is a single post.
 */
package com.welreren.tuser.common;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.tdns.HttpDns;
import com.syvero.tuser.common.tnp.TNPOnlineVersion;
import com.syvero.tuser.common.tnp.TNPOnlineVersionInputForm;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.network.header.DefaultHeader;
import com.welreren.tuser.network.response.MetaBean;

import java.lang.reflect.Type;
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
 * The user server (HttpDns key "api.user.example"): JSON POSTs answered with
 * {"meta":{code,message},"data":...}; code "0" gives the data, any other code an RxError.
 */
public class TNPUserService {

    /**
     * Resolved once, when the class is first loaded; as a final constant it keeps that first
     * address.
     */
    private static final String USER_SERVER = HttpDns.firstIp("api.user.example");

    /** The address's own scheme when the HttpDns list gives one (e.g. "https://host"), else http. */
    public static String domain = USER_SERVER.startsWith("http") ? USER_SERVER : "http://" + USER_SERVER;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    /** The server's answer to a POST of body as a (meta, data) pair. */
    public static <T> Observable<Pair<MetaBean, T>> post(final String path, final Object body, final Type dataType) {
        // Nothing is sent until subscription, and execute blocks, so the work runs on whatever
        // thread the subscriber schedules; any exception thrown in call reaches the subscriber as
        // an error.
        return Observable.fromCallable(new Callable<Pair<MetaBean, T>>() {
            @Override
            public Pair<MetaBean, T> call() throws Exception {
                // domain is read at call time, so reassigning it affects later requests; a null
                // body is sent as an empty JSON object.
                Request.Builder request = new Request.Builder().url(domain + path)
                        .post(RequestBody.create(JSON, body == null ? "{}" : GSON.toJson(body)));
                for (Map.Entry<String, String> header : new DefaultHeader().buildRequestHeader().entrySet()) {
                    // Headers with a null value are left out, because OkHttp rejects null header
                    // values.
                    if (header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                Response response = CLIENT.newCall(request.build()).execute();
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                // An answer that is not a JSON object makes parsing fail here, and the stream ends
                // in an error.
                JsonObject answer = new JsonParser().parse(text).getAsJsonObject();
                // A missing meta gives null, which request turns into an error.
                MetaBean meta = GSON.fromJson(answer.get("meta"), MetaBean.class);
                JsonElement data = answer.get("data");
                // Absent or JSON-null data yields a null value; otherwise Gson converts it to
                // dataType, which must match T.
                T value = data == null || data.isJsonNull() ? null : GSON.<T>fromJson(data, dataType);
                return new Pair<>(meta, value);
            }
        });
    }

    /** Post and keep only the data: code "0" passes it on, any other code is an RxError. */
    public static <T> Observable<T> request(String path, Object body, Type dataType) {
        return TNPUserService.<T>post(path, body, dataType).flatMap(new rx.functions.Func1<Pair<MetaBean, T>, Observable<T>>() {
            @Override
            public Observable<T> call(Pair<MetaBean, T> answer) {
                // Without a meta block there is no code to check, so the fixed error -1 is raised.
                if (answer.first == null) {
                    return Observable.error(RxError.create(-1, "-1"));
                }
                // Example: meta code "0" emits the data, which may be null; code "1001" with
                // message m ends in RxError(1, "1001", m).
                if ("0".equals(answer.first.getCode())) {
                    return Observable.just(answer.second);
                }
                return Observable.error(RxError.create(1, answer.first.getCode(), answer.first.getMessage()));
            }
        });
    }

    /** The newest app version for this client. */
    public static Observable<Pair<MetaBean, TNPOnlineVersion>> check(TNPOnlineVersionInputForm inputForm) {
        return post("/member/app/checkVersion", inputForm, TNPOnlineVersion.class);
    }
}
