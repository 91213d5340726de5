/*
 * Adds a parameter map to the request builder for subclasses that send key-value parameters.
 * Parameters can come from a whole map, from single pairs or from a JSONObject, and all three
 * write into the same mParams.
 */
package com.syvero.network.builder;

import android.text.TextUtils;

import com.syvero.network.CoreService;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class OkHttpRequestBuilderHasParam<T extends OkHttpRequestBuilderHasParam> extends OkHttpRequestBuilder<T> {
    Map<String, String> mParams;

    OkHttpRequestBuilderHasParam(CoreService httpClient) {
        super(httpClient);
    }

    /**
     * Stores the caller's map itself and replaces any earlier parameters; later params(key, val)
     * calls then put entries into that same map.
     */
    public T params(Map<String, String> params) {
        mParams = params;
        return (T) this;
    }

    public T params(String key, String val) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
        mParams.put(key, val);
        return (T) this;
    }

    /**
     * Keys are URL-encoded in UTF-8 but values are not. Example: {"a b": 5} yields key "a+b" and
     * value "5". An exception stops the loop, and entries added before it are kept.
     */
    public T params(JSONObject jsonObject) {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }

        String encoding = getParamsEncoding();
        Iterator<String> keys = jsonObject.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                mParams.put(URLEncoder.encode(key, encoding), encodeParameter(jsonObject, key, encoding));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) this;
    }

    /**
     * Only numbers and strings keep a value; booleans, nested objects, arrays and JSON null all
     * map to an empty string.
     */
    private String encodeParameter(JSONObject jsonObject, String key, String encoding) {
        if (jsonObject == null || TextUtils.isEmpty(encoding)) {
            return "";
        }
        try {
            Object value = jsonObject.opt(key);
            if (value instanceof Number) {
                return String.valueOf(value);
            }
            if (value instanceof String) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getParamsEncoding() {
        return "UTF-8";
    }
}
