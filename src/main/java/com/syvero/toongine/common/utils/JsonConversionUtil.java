package com.syvero.toongine.common.utils;

import com.google.gson.Gson;

/** JSON text of an object (Gson). */
public class JsonConversionUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
