/*
 * Turns beans into JSON text or a JSONObject with one shared Gson; a null bean gives "{}".
 */
package com.syvero.network.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request beans as JSON.
 */
public class NetWorkUtil {
    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return bean == null ? "{}" : GSON.toJson(bean);
    }

    public static JSONObject beanToJsonObject(Object bean) {
        try {
            return new JSONObject(beanToJson(bean));
        } catch (JSONException e) {
            // Reached when Gson's output is not an object; e.g. a String bean becomes a quoted
            // string. Callers still get an empty JSONObject instead of an exception.
            return new JSONObject();
        }
    }
}
