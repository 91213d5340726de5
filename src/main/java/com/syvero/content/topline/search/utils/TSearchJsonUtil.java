/*
 * Wraps one shared Gson instance to parse search config JSON, either into a given class or into a
 * string-to-string map, and returns null instead of throwing when parsing fails.
 */
package com.syvero.content.topline.search.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON parsing of the search configs.
 */
public class TSearchJsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> fromJsonMap(String json) {
        try {
            // The anonymous TypeToken keeps the generic Map<String, String> type at run time, so
            // Gson knows to build string values.
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
