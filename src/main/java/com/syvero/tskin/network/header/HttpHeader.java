package com.syvero.tskin.network.header;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of a skin request: the user headers plus the request headers.
 */
public abstract class HttpHeader {
    protected Map<String, String> mUserHeader;

    public abstract Map<String, String> buildUserHeader();

    public abstract Map<String, String> buildRequestHeader();

    public Map<String, String> buildHeader() {
        Map<String, String> headers = new LinkedHashMap<>(buildRequestHeader());
        headers.putAll(buildUserHeader());
        return headers;
    }
}
