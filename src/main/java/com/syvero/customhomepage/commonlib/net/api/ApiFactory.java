/*
 * Singleton that creates Retrofit service proxies, caching one Retrofit per normalized base URL
 * and call style, all sharing one OkHttpClient with a 15 s connect and 20 s read timeout.
 */
package com.syvero.customhomepage.commonlib.net.api;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services of the home page (Gson, RxJava 1), one Retrofit per base URL. */
public class ApiFactory {
    private static final ApiFactory INSTANCE = new ApiFactory();
    /**
     * Plain HashMap; all access is inside the synchronized getService.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /** The service at the base URL ("http://" added when the URL has no scheme, "/" at the end). */
    public synchronized <S> S getService(String baseUrl, Class<S> service, boolean useRx) {
        String url = baseUrl.startsWith("http") ? baseUrl : "http://" + baseUrl;
        if (!url.endsWith("/")) {
            url += "/";
        }
        // The prefix keeps Rx and plain Retrofits for one URL apart, as only the Rx one gets the
        // RxJava call adapter.
        String key = (useRx ? "rx:" : "call:") + url;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            Retrofit.Builder b = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()));
            if (useRx) {
                b.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            }
            retrofit = b.build();
            retrofits.put(key, retrofit);
        }
        return retrofit.create(service);
    }
}
