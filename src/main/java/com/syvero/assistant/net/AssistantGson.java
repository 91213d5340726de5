/*
 * Wraps Gson for JSON conversion that never throws on empty or malformed input for the plain
 * fromJson calls. The plain converter is created once and reused by toJson and both fromJson
 * overloads. A second converter, built lazily, uses MapTypeAdapter for Map<String, Object> targets
 * so JSON numbers come back as int, long or double instead of always double, and nested arrays and
 * objects become List and LinkedTreeMap values.
 */
package com.syvero.assistant.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssistantGson {
    /**
     * Eagerly built and shared by every plain conversion; getGson only rebuilds it if it is ever
     * null.
     */
    private static Gson mGson = new Gson();
    /**
     * Stays null until formJsonMap first runs, then holds the map-aware converter for later calls.
     */
    private static Gson mGsonMap;

    private static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * A null object gives an empty string rather than the text "null".
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }
        return getGson().toJson(obj);
    }

    /**
     * Returns null for null or empty input and for syntax errors, so callers must null-check the
     * result.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                result = getGson().fromJson(json, clazz);
            }
        } catch (JsonSyntaxException e) {
        }
        return result;
    }

    public static <T> T fromJson(String json, Type type) {
        T result = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                result = getGson().fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
        }
        return result;
    }

    /**
     * Unlike fromJson, this does not check for empty input or catch syntax errors, so those reach
     * the caller.
     */
    public static <T> T formJsonMap(String json, Type type) {
        if (mGsonMap == null) {
            mGsonMap = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                    }.getType(), new MapTypeAdapter())
                    .create();
        }
        return mGsonMap.fromJson(json, type);
    }

    /**
     * read calls itself for each array element and object value, so every nesting level gets the
     * same number handling.
     */
    public static class MapTypeAdapter extends TypeAdapter<Object> {
        @Override
        public Object read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(read(in));
                    }
                    in.endArray();
                    return list;

                case BEGIN_OBJECT:
                    Map<String, Object> map = new LinkedTreeMap<>();
                    in.beginObject();
                    while (in.hasNext()) {
                        map.put(in.nextName(), read(in));
                    }
                    in.endObject();
                    return map;

                case STRING:
                    return in.nextString();

                // Numbers are read as double and narrowed where no value is lost: 12 becomes int
                // 12, 3000000000 becomes long, and 2.5 stays double.
                case NUMBER:
                    double dbNum = in.nextDouble();

                    // Values above the long range stay double, since casting them would clamp to
                    // Long.MAX_VALUE.
                    if (dbNum > Long.MAX_VALUE) {
                        return dbNum;
                    }

                    long lngNum = (long) dbNum;
                    if (dbNum != lngNum) {
                        return dbNum;
                    }
                    if (lngNum == (int) lngNum) {
                        return (int) lngNum;
                    }
                    return lngNum;

                case BOOLEAN:
                    return in.nextBoolean();

                case NULL:
                    in.nextNull();
                    return null;

                default:
                    throw new IllegalStateException();
            }
        }

        /**
         * Writing is a no-op, so this adapter only serves parsing.
         */
        @Override
        public void write(JsonWriter paramJsonWriter, Object paramT) throws IOException {
            //no need be used in this project.
        }
    }

}
