/*
 * Public singleton facade that forwards every GET and POST to the NetworkClient registered under
 * HttpClientFactory.NAME_DEFAULT. Code outside the package can therefore use the package-private
 * implementation without touching it. The delegate is looked up once, in the constructor, and
 * reused for every call.
 */
package com.garlatro.net.export;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garlatro.net.HttpAddition;
import com.garlatro.net.HttpCallback;
import com.garlatro.net.HttpClientFactory;
import com.garlatro.net.NetworkClient;

import java.util.Map;

public class HttpExport implements NetworkClient {

    private final NetworkClient sDefaultHttpClient;

    private static volatile HttpExport sInstance = null;

    private HttpExport() {
        // NAME_DEFAULT always resolves to the NetworkClientImpl singleton, so this field is never
        // null.
        sDefaultHttpClient = HttpClientFactory.get(HttpClientFactory.NAME_DEFAULT);
    }

    /**
     * Double-checked locking over the volatile field means only one facade, and so only one
     * factory lookup, is created.
     */
    public static HttpExport get() {
        if (sInstance == null) {
            synchronized (HttpExport.class) {
                if (sInstance == null) {
                    sInstance = new HttpExport();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> void get(@NonNull String url, @Nullable Object params, @Nullable Map<String, String> header, @Nullable HttpAddition addition, @NonNull HttpCallback<T> callback) {
        // Arguments pass through untouched; the conversion of params and responses happens in the
        // delegate.
        sDefaultHttpClient.get(url, params, header, addition, callback);
    }

    @Override
    public <T> void post(@NonNull String url, @Nullable Object params, @Nullable Map<String, String> header, @Nullable HttpAddition addition, @NonNull HttpCallback<T> callback) {
        sDefaultHttpClient.post(url, params, header, addition, callback);
    }
}
