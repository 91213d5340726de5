/*
 * Converts between JSON text and Java objects through one shared Gson instance; each parsing
 * method catches any exception and returns null, so callers cannot tell malformed JSON from a JSON
 * null.
 */
package com.syvero.tutils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON to objects and back (Gson); a text that does not parse gives null.
 */
public final class JsonConversionUtil {
    private static final Gson GSON = new Gson();

    private JsonConversionUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        try {
            List<T> list = new ArrayList<>();
            // Parses the text as a JSON array and converts each element with the given class; text
            // that is not an array throws and gives null.
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(GSON.fromJson(e, type));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map fromJsonMap(String json) {
        try {
            // The anonymous TypeToken keeps the generic type, so the result is a HashMap of String
            // to Object with nested values in Gson's default forms.
            return GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
