/*
 * Higher-level GET and POST contract that takes any parameter object and delivers results typed by
 * each callback's T.
 */
package com.garlatro.net;

import java.util.Map;

public interface NetworkClient {

    <T> void get(String url, Object params, Map<String, String> header, HttpAddition addition, HttpCallback<T> callback);

    <T> void post(String url, Object params, Map<String, String> header, HttpAddition addition, HttpCallback<T> callback);
}
