package com.garlatro.base.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument T a callback object was declared with (e.g. an anonymous
 * HttpCallback<String>), for choosing how to convert a reply.
 */
public class ReflectTool {

    /**
     * Name of the type argument ("java.lang.String"), or "" when it cannot be found.
     */
    public static String tryGetGeneric(Object callback) {
        Type type = tryGetGsonType(callback);
        if (type instanceof Class) {
            return ((Class<?>) type).getName();
        }
        return type == null ? "" : type.toString();
    }

    /**
     * The type argument itself, for Gson; Object when it cannot be found.
     */
    public static Type tryGetGsonType(Object callback) {
        if (callback == null) {
            return Object.class;
        }
        Class<?> cls = callback.getClass();
        while (cls != null && cls != Object.class) {
            for (Type itf : cls.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType) {
                    return ((ParameterizedType) itf).getActualTypeArguments()[0];
                }
            }
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
