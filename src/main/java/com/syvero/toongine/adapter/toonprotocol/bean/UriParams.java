package com.syvero.toongine.adapter.toonprotocol.bean;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Parameters of a toon:// link: its query parameters, or a given map. */
public class UriParams {
    public Map<String, Object> params = new HashMap<>();

    public UriParams(Uri uri) {
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
    }

    public UriParams(HashMap<String, Object> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /** The parameter as text (null when absent). */
    public String getString(String key) {
        Object v = params.get(key);
        return v == null ? null : String.valueOf(v);
    }
}
