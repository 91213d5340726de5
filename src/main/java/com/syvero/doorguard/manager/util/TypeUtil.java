package com.syvero.doorguard.manager.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates an instance of the i-th type argument of the object's generic superclass.
 */
public class TypeUtil {
    public static Object getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
            return ((Class<?>) arg).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
