/*
 * Builds and caches a Retrofit NoticeService for the notice server. Each getNoticeService call
 * looks up the current address for NOTICE_DOMAIN_KEY through HttpDns. It rebuilds the client only
 * when nothing is cached yet or that address differs from sBaseUrl. Timeouts and interceptors come
 * from the shared INetProvider. The method is synchronized, so the two static fields change
 * together.
 */
package com.syvero.tnoticebox.io;

import com.syvero.base.network.common.NetProviderFactory;
import com.syvero.base.network.common.interfaces.INetProvider;
import com.syvero.tdns.HttpDns;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the notice server, whose address comes from HttpDns under
 * {@link #NOTICE_DOMAIN_KEY}; built again when that address changes.
 */
public class Api {
    public static final String NOTICE_DOMAIN_KEY = "api.notice.example";

    private static NoticeService sService;
    private static String sBaseUrl;

    public static synchronized NoticeService getNoticeService() {
        String baseUrl = HttpDns.firstIp(NOTICE_DOMAIN_KEY);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (sService == null || !baseUrl.equals(sBaseUrl)) {
            INetProvider provider = NetProviderFactory.getInstance();
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                    .readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            Interceptor[] interceptors = provider.configInterceptors();
            // A provider may return null here, and then no interceptors are added.
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            sService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(NoticeService.class);
            sBaseUrl = baseUrl;
        }
        return sService;
    }
}
