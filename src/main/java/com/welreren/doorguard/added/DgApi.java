/*
 * A one-constant enum that, when the enum is first used, builds one Retrofit service over OkHttp
 * with body logging, a Gson converter and an RxJava adapter. It exposes a generic JSON POST that
 * unwraps a NetRes envelope. A meta.code of 0 turns the data element into the caller's type with
 * Gson. Any other code, a null envelope or a transport failure ends the Observable with a
 * DgRxError.
 */
package com.welreren.doorguard.added;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;
import rx.functions.Func1;

public enum DgApi {
    Api;

    /**
     * The same Gson instance serves the Retrofit converter and the decoding of the data element in
     * toObservable.
     */
    public final Gson gson = new GsonBuilder().create();

    private final ApiService service;

    DgApi() {
        // Full request and response bodies are logged. Only the connect timeout is set, at 15
        // seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder
                .client(okHttpClient)
                .baseUrl("http://203.0.113.10:8081/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    private <T> Observable<T> toObservable(NetRes<JsonElement> netRes, final Type typeOfT) {
        if (netRes == null) {
            // A null envelope becomes an error with the pair -1, -1.
            return Observable.error(DgRxError.create(-1, -1));
        } else if (netRes.meta.code == 0) {
            // The data element is converted to typeOfT. If data is JSON null, Gson yields null
            // here.
            return Observable.just(gson.<T>fromJson(netRes.data, typeOfT));
        } else {
            // A nonzero code is passed as the error code together with the server message, marked
            // by a first argument of 1 instead of the -1 used elsewhere.
            return Observable.error(DgRxError.create(1, netRes.meta.code, netRes.meta.message));
        }
    }

    @SuppressWarnings("unused")
    public <T> Observable addPostJsonRequest(String domain, String url,
                                                Object input, final Type typeOfT) {
        // The URL is plain concatenation, so domain and url must already carry the right slashes.
        return service.addPostJsonRequest(domain + url, input)
                .flatMap(new Func1<NetRes<JsonElement>, Observable<T>>() {
                    @Override
                    public Observable<T> call(NetRes<JsonElement> netRes) {
                        return toObservable(netRes, typeOfT);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        Throwable t;
                        // A DgRxError raised by toObservable passes through unchanged. Any other
                        // failure is wrapped with -1, -1 and its message, so subscribers only ever
                        // see DgRxError.
                        if (throwable instanceof DgRxError) {
                            t = throwable;
                        } else {
                            t = DgRxError.create(-1, -1, throwable.getMessage());
                        }
                        return Observable.error(t);
                    }
                });
    }

    interface ApiService {
        /**
         * The full URL comes from each call, and the body is serialized to JSON by the Gson
         * converter.
         */
        @POST
        Observable<NetRes<JsonElement>> addPostJsonRequest(@Url String url, @Body Object input);
    }

}
