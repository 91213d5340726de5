/*
 * Package-private singleton that turns typed GET and POST calls into string-based HttpClient
 * requests and converts each raw response into the caller's type. Parameters that are not already
 * a Map are converted into a Map by a round trip through Gson JSON. The body is parsed with
 * org.json: if it has a "meta" object, code 0 delivers the "data" field and any other code becomes
 * a failure; without "meta" the whole body is the result. Results are delivered as the raw string
 * when the callback's generic type name is String, and otherwise parsed by Gson with a type from
 * ReflectTool.
 */
package com.garlatro.net;

import com.google.gson.Gson;
import com.garlatro.base.utils.Condition;
import com.garlatro.base.utils.ReflectTool;
import com.syvero.tlog.TLog;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkClientImpl implements NetworkClient {

    private static final String TAG = "LocalNetworkClientImpl";

    /**
     * Volatile, so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NetworkClientImpl sInstance = null;

    private final Gson mGson = new Gson();

    private final HttpClient mClient;

    private NetworkClientImpl() {
        // Both get and post send their requests through this one DefaultOkhttpClient.
        mClient = new DefaultOkhttpClient();
    }

    public static NetworkClient getInstance() {
        if (sInstance == null) {
            synchronized (NetworkClientImpl.class) {
                if (sInstance == null) {
                    sInstance = new NetworkClientImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> void get(String url, Object params, Map<String, String> header, HttpAddition addition, final HttpCallback<T> callback) {
        // A null params is not an instance of Map, so it also takes the Gson branch; Gson writes
        // null as "null" and parses that back to null, which leaves paramsMap null.
        Map paramsMap = null;
        if (!(params instanceof Map)) {
            String jsonStr = mGson.toJson(params);
            // Example: a POJO with name "a" and page 2 becomes a Map. Gson's untyped parsing turns
            // JSON numbers into Double, so page arrives as 2.0.
            paramsMap = mGson.fromJson(jsonStr, Map.class);
        } else {
            if (params != null) {
                paramsMap = (Map) params;
            }
        }
        // This anonymous String callback adapts the raw body to the caller's HttpCallback<T>. If
        // callback is null, nothing is parsed.
        mClient.call(HttpClient.Method.GET, url, paramsMap, header, addition, new HttpCallback<String>() {
            @Override
            public void onResponse(String pojo) {
                if (callback != null) {
                    try {
                        // A body that is not a JSON object throws JSONException here, and the
                        // catch below reports it as error -1.
                        NetMeta meta = parseToNetMeata(pojo);
                        String typeName = ReflectTool.tryGetGeneric(callback);
                        if (meta != null) {
                            if (meta.getCode() == 0) {
                                // When the callback's generic type name equals java.lang.String,
                                // the data text is handed over without Gson parsing.
                                if (Condition.equals(String.class.getName(), typeName)) {
                                    callback.onResponse((T) meta.getData());
                                } else {
                                    Type type = ReflectTool.tryGetGsonType(callback);
                                    T model = mGson.fromJson(meta.getData(), type);
                                    callback.onResponse(model);
                                }
                            } else {
                                // This calls the wrapper's own onFailure, so the server code and
                                // message reach the caller and get logged, with a null throwable.
                                onFailure(meta.getCode(), meta.getMessage(), null);
                            }
                        } else {
                            if (Condition.equals(String.class.getName(), typeName)) {
                                callback.onResponse((T) pojo);
                            } else {
                                Type type = ReflectTool.tryGetGsonType(callback);
                                T model = mGson.fromJson(pojo, type);
                                callback.onResponse(model);
                            }
                        }
                    } catch (Exception e) {
                        // Catches parse errors and also anything thrown by the caller's own
                        // onResponse, and reports each of them as code -1.
                        onFailure(-1, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable e) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, e);
                }
                // Logging happens after forwarding, for server error codes and local exceptions
                // alike.
                TLog.logE(TAG, "GET Request Fail.", e);
            }
        });
    }

    @Override
    public <T> void post(String url, Object params, Map<String, String> header, HttpAddition addition, final HttpCallback<T> callback) {
        // Same conversion as in get: null params take the Gson branch and end up as a null map.
        Map paramsMap;
        if (!(params instanceof Map)) {
            String jsonStr = mGson.toJson(params);
            paramsMap = mGson.fromJson(jsonStr, Map.class);
        } else {
            paramsMap = (Map) params;
        }
        mClient.call(HttpClient.Method.POST, url, paramsMap, header, addition, new HttpCallback<String>() {
            @Override
            public void onResponse(String pojo) {
                if (callback != null) {
                    try {
                        NetMeta meta = parseToNetMeata(pojo);
                        String typeName = ReflectTool.tryGetGeneric(callback);
                        if (meta != null) {
                            if (meta.getCode() == 0) {
                                if (Condition.equals(String.class.getName(), typeName)) {
                                    callback.onResponse((T) meta.getData());
                                } else {
                                    Type type = ReflectTool.tryGetGsonType(callback);
                                    T model = mGson.fromJson(meta.getData(), type);
                                    callback.onResponse(model);
                                }
                            } else {
                                onFailure(meta.getCode(), meta.getMessage(), null);
                            }
                        } else {
                            if (Condition.equals(String.class.getName(), typeName)) {
                                callback.onResponse((T) pojo);
                            } else {
                                Type type = ReflectTool.tryGetGsonType(callback);
                                T model = mGson.fromJson(pojo, type);
                                callback.onResponse(model);
                            }
                        }
                    } catch (Exception e) {
                        onFailure(-1, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable e) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, e);
                }
                TLog.logE(TAG, "POST Request Fail.", e);
            }
        });
    }

    /**
     * Returns null when the body has no "meta" object, and callers then treat the body as a plain
     * result. Example: {"meta":{"code":0,"message":"ok"},"data":{"id":1}} gives code 0, message
     * "ok" and data text {"id":1}.
     */
    private NetMeta parseToNetMeata(String pojo) throws JSONException {
        JSONObject jobj = new JSONObject(pojo);
        NetMeta meta;
        JSONObject metaJson = jobj.optJSONObject("meta");
        if (metaJson == null) {
            meta = null;
        } else {
            meta = new NetMeta();
            // A meta object without a code defaults to -1, so callers treat it as a failure.
            meta.setCode(metaJson.optInt("code",-1));
            meta.setMessage(metaJson.optString("message",""));
            // optString renders a nested object or array as its JSON text, which Gson parses
            // later; a missing data field becomes an empty string.
            meta.setData(jobj.optString("data",""));
        }
        return meta;
    }
}
