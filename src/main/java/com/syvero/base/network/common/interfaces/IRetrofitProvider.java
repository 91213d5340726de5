package com.syvero.base.network.common.interfaces;

/**
 * Makes Retrofit services for a server.
 */
public interface IRetrofitProvider {
    <T> T getService(String baseUrl, Class<T> service, boolean useNetProvider);
}
