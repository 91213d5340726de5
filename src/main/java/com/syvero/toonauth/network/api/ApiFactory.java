/*
 * Each getService call builds a fresh OkHttpClient and Retrofit, so nothing is cached and callers
 * should keep the service they get. Timeouts, in milliseconds, and interceptors come from the
 * shared network provider. Gson parses the replies, and calls return RxJava 1 Observables.
 */
package com.syvero.toonauth.network.api;

import com.syvero.base.network.common.NetProviderFactory;
import com.syvero.base.network.common.interfaces.INetProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the auth module's Retrofit services (Gson, RxJava 1) on the app's default network
 * settings; withHeaders adds the app's request headers.
 */
public class ApiFactory {
    private static final ApiFactory INSTANCE = new ApiFactory();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    public <T> T getService(String baseUrl, Class<T> service, boolean withHeaders) {
        INetProvider provider = NetProviderFactory.getInstance();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        Interceptor[] interceptors = provider.configInterceptors();
        // Without headers, or when the provider has no interceptors, the client carries only the
        // timeouts.
        if (withHeaders && interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // Retrofit rejects a baseUrl whose path doesn't end in "/", which is why ECardService's
        // DOMAIN adds one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
