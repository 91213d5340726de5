/*
 * Maps a client name to a NetworkClient; only NAME_DEFAULT resolves, and any other name, null
 * included, yields null.
 */
package com.garlatro.net;

public class HttpClientFactory {

    public static final String NAME_DEFAULT = "DEFAULT";

    private HttpClientFactory() {
    }

    public static NetworkClient get(String name) {
        NetworkClient client = null;
        if (NAME_DEFAULT.equals(name)) {
            // Each call returns the same NetworkClientImpl singleton.
            client = NetworkClientImpl.getInstance();
        }
        return client;
    }
}
