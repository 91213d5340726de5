/*
 * Keeps one Retrofit per base URL and provider flag, and creates service proxies from it. With the
 * flag set, the client is configured from the NetProviderFactory singleton: timeouts in
 * milliseconds, the provider's interceptors in order, the request handler, cookies, HTTPS setup
 * and optional body logging. Without the flag, a default OkHttpClient is used.
 */
package com.syvero.base.network.common;

import com.syvero.base.network.common.interfaces.INetProvider;
import com.syvero.base.network.common.interfaces.IRequestHandler;
import com.syvero.base.network.common.interfaces.IRetrofitProvider;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services (Gson, RxJava 1), one Retrofit per base URL; with the net provider its
 * interceptors, cookies, HTTPS setup, timeouts, logging and request handler apply.
 */
public class RetrofitProvider implements IRetrofitProvider {
    /**
     * A concurrent map lets threads read and write it without external locking. Two threads that
     * miss the same key may each build a Retrofit, and the later put wins.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    @Override
    public <T> T getService(String baseUrl, Class<T> service, boolean useNetProvider) {
        String key = baseUrl + "|" + useNetProvider;
        Retrofit retrofit = retrofits.get(key);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client(useNetProvider ? NetProviderFactory.getInstance() : null))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(key, retrofit);
        }
        // Only the Retrofit is cached; create makes a new service proxy on every call.
        return retrofit.create(service);
    }

    private static OkHttpClient client(INetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider == null) {
            // With no provider: OkHttp's default timeouts, and no interceptors, cookies or
            // logging.
            return builder.build();
        }
        builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                // Added in array order, ahead of the handler and logging interceptors, so they run
                // first.
                builder.addInterceptor(interceptor);
            }
        }
        final IRequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The handler may replace the request before it is sent and the response after
                    // it returns.
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        // The provider gets the builder itself, so it can set the SSL configuration directly.
        provider.configHttps(builder);
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Added last, so at BODY level it logs the request as earlier interceptors left it,
            // with headers and bodies.
            builder.addInterceptor(logging);
        }
        return builder.build();
    }
}
