/*
 * Network settings that an OkHttp client builder can read. It sets 15000 ms connect and read
 * timeouts and one interceptor that stamps app headers on each request. It supplies no cookie jar,
 * HTTPS setup, logging, request handler or progress dispatch.
 */
package com.syvero.tnoticebox.io.custom;

import android.os.Build;

import com.syvero.base.network.common.interfaces.INetProvider;
import com.syvero.base.network.common.interfaces.IRequestHandler;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.io.IOException;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Default network settings of the app's Retrofit clients: 15 s timeouts and the app's request
 * headers (device, version, platform, toon type) on every request.
 */
public class ToonHeaderProvider implements INetProvider {

    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[]{new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any value of the same name already on the request. The values
                // are read again on every request. String.valueOf turns a null device id or
                // version into the text "null". platformVersion uses the API level, so API 28
                // gives "android_28".
                Request request = chain.request().newBuilder()
                        .header("deviceId", String.valueOf(TSystemUtil.getDeviceId(TAppManager.getContext())))
                        .header("appVersion", String.valueOf(TAppManager.getVersion()))
                        .header("platform", "android")
                        .header("platformVersion", "android_" + Build.VERSION.SDK_INT)
                        .header("toonType", String.valueOf(TAppManager.getIntMetaData("toon_app_type")))
                        .build();
                return chain.proceed(request);
            }
        }};
    }

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public void configHttps(OkHttpClient.Builder builder) {
    }

    @Override
    public long configConnectTimeoutMills() {
        // Milliseconds, so 15 seconds. The read timeout below uses the same unit.
        return 15000;
    }

    @Override
    public long configReadTimeoutMills() {
        return 15000;
    }

    @Override
    public boolean configLogEnable() {
        return false;
    }

    @Override
    public IRequestHandler configHandler() {
        return null;
    }

    @Override
    public boolean dispatchProgressEnable() {
        return false;
    }
}
