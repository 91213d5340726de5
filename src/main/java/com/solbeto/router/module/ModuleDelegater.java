/*
 * Executes routes for every Mirror. It takes the Method stored under key+"_METHOD" and pairs each
 * declared parameter with the name at the same index in key+"_AGRS", or else with a positional
 * key. It converts the value found to that parameter's type, invokes the method on the Mirror's
 * instance and settles the call's VPromise. The public convert keeps values already of the right
 * class, turns scalars into Strings or parsed numbers, and sends anything else through a Gson JSON
 * round trip; it falls back to the type's default when conversion fails.
 */
package com.solbeto.router.module;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.RouterException;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the provider method a Mirror registered under a route key: key_METHOD is the Method,
 * key_AGRS the comma list of argument names, looked up in the call's params. Values are converted
 * to the declared parameter types; a missing value passes null (0/false for primitives).
 */
public final class ModuleDelegater {
    private static final Gson GSON = new Gson();

    private ModuleDelegater() {
    }

    public static void invoke(String key, ParamsWrapper params, Object original, HashMap mapping) throws Exception {
        Method method = (Method) mapping.get(key + "_METHOD");
        if (method == null) {
            throw new RouterException("no route for path " + key + " on " + original.getClass().getName());
        }
        String agrs = (String) mapping.get(key + "_AGRS");
        // A missing or empty name list gives no names, so parameters can then be filled only
        // through positional keys.
        String[] names = agrs == null || agrs.isEmpty() ? new String[0] : agrs.split(",");
        Map<String, Object> values = params.getParams() == null ? new HashMap<String, Object>() : params.getParams();
        VPromise promise = params.getPromise();

        Class<?>[] types = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        boolean takesPromise = false;
        for (int i = 0; i < types.length; i++) {
            String name = i < names.length ? names[i].trim() : "";
            // An explicit name key wins even when it maps to null; only when that key is absent is
            // POSITION_PREFIX plus the index tried, e.g. index 2 of compressBitmapEdge when
            // "picCropHeight" is not given.
            Object value = values.containsKey(name) ? values.get(name)
                    : values.get(AndroidRouter.POSITION_PREFIX + i);
            // A VPromise passed in the params takes precedence over the call's own; takesPromise
            // records that the method settles the promise itself.
            if (types[i] == VPromise.class) {
                takesPromise = true;
                args[i] = value instanceof VPromise ? value : promise;
            } else if (value == null && !values.containsKey(name) && isBean(types[i])
                    && !values.containsKey(AndroidRouter.POSITION_PREFIX + i)) {
                // With neither key present and a concrete IRouter parameter, the bean is built
                // from all flat JSON-like params, e.g. {title:"a", count:2, ctx:<Context>} yields
                // a bean made from {title, count}.
                args[i] = convert(beanFields(values), types[i], genericTypes[i]);
            } else {
                args[i] = convert(value, types[i], genericTypes[i]);
            }
        }

        Object result;
        try {
            result = method.invoke(original, args);
        } catch (InvocationTargetException e) {
            // The provider's own exception is rethrown unwrapped; an Error or other Throwable is
            // wrapped in a RouterException instead.
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw new RouterException("route " + key + " failed", cause);
        }
        // A non-void method always resolves the promise, even with null. A void method resolves
        // null unless it took the VPromise, in which case it must settle the promise itself.
        if (method.getReturnType() != void.class) {
            promise.resolve(result);
        } else if (!takesPromise) {
            promise.resolve(null);
        }
    }

    /**
     * A bean that crosses modules (IRouter) whose fields the caller passed flat.
     */
    private static boolean isBean(Class<?> type) {
        return IRouter.class.isAssignableFrom(type) && !type.isInterface()
                && !Modifier.isAbstract(type.getModifiers());
    }

    /**
     * Keeps only values Gson writes as plain JSON (strings, numbers, booleans, maps, lists), so an
     * Activity, Context or VPromise among the params is left out.
     */
    private static Map<String, Object> beanFields(Map<String, Object> values) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String || v instanceof Number || v instanceof Boolean
                    || v instanceof Map || v instanceof List) {
                fields.put(e.getKey(), v);
            }
        }
        return fields;
    }

    public static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null) {
            return defaultValue(type);
        }
        Class<?> boxed = box(type);
        // A value already of the boxed class returns as is, e.g. an Integer for an int parameter;
        // a collection also needs each of its elements to be of the declared element class.
        if (boxed.isInstance(value) && elementsFit(value, genericType)) {
            return value;
        }
        try {
            if (boxed == String.class) {
                if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
                    return String.valueOf(value);
                }
                // Scalars are printed plainly, so 3 becomes "3"; anything else becomes its JSON
                // text, so a Map {a=1} becomes {"a":1}.
                return GSON.toJson(value);
            }
            if (Number.class.isAssignableFrom(boxed) || boxed == Boolean.class || boxed == Character.class) {
                return convertSimple(value, boxed, type);
            }
            // A String is taken as JSON text, so "[1,2]" parses into a List<Integer>. A failed
            // parse returns the default, e.g. null for a bean.
            String json = value instanceof String ? (String) value : GSON.toJson(value);
            return GSON.fromJson(json, genericType);
        } catch (Throwable e) {
            return defaultValue(type);
        }
    }

    /**
     * Whether each element of a List (or value of a Map) already is the declared element class;
     * elements of another class go through the Gson round trip.
     */
    private static boolean elementsFit(Object value, Type genericType) {
        if (!(genericType instanceof ParameterizedType)) {
            return true;
        }
        Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
        // The last type argument is the element type: E of List<E>, V of Map<K,V>. Wildcards and
        // type variables are not checked.
        Type element = args[args.length - 1];
        Collection<?> items = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof Collection ? (Collection<?>) value : null;
        if (!(element instanceof Class) || items == null) {
            return true;
        }
        for (Object item : items) {
            // A List<Integer> holding the Doubles [1.0, 2.0] fails this check, and convert
            // rebuilds it through JSON as [1, 2]. Null elements are allowed.
            if (item != null && !((Class<?>) element).isInstance(item)) {
                return false;
            }
        }
        return true;
    }

    private static Object convertSimple(Object value, Class<?> boxed, Class<?> type) {
        if (boxed == Boolean.class) {
            if (value instanceof Number) {
                // A number becomes a boolean by its nonzero int value, so 0.5 gives false; a
                // string follows Boolean.parseBoolean, where only "true" in any letter case gives
                // true.
                return ((Number) value).intValue() != 0;
            }
            return Boolean.parseBoolean(String.valueOf(value).trim());
        }
        if (boxed == Character.class) {
            String s = String.valueOf(value);
            return s.isEmpty() ? defaultValue(type) : s.charAt(0);
        }
        Number n;
        if (value instanceof Number) {
            n = (Number) value;
        } else if (value instanceof Boolean) {
            n = ((Boolean) value) ? 1 : 0;
        } else {
            String s = String.valueOf(value).trim();
            if (s.isEmpty()) {
                return defaultValue(type);
            }
            // Each string is parsed as a Double first, so "abc" throws and convert returns the
            // default, e.g. 0 for int. Integer-only strings are then reparsed as Long to keep
            // digits a double would round, such as "9007199254740993".
            n = Double.valueOf(s);
            if (s.matches("-?\\d+")) {
                n = Long.valueOf(s);
            }
        }
        // Narrowing follows Java's Number rules: "2.9" to int gives 2, and 4294967297 to int gives
        // 1.
        if (boxed == Integer.class) {
            return n.intValue();
        } else if (boxed == Long.class) {
            return n.longValue();
        } else if (boxed == Double.class) {
            return n.doubleValue();
        } else if (boxed == Float.class) {
            return n.floatValue();
        } else if (boxed == Short.class) {
            return n.shortValue();
        } else if (boxed == Byte.class) {
            return n.byteValue();
        }
        return n;
    }

    private static Object defaultValue(Class<?> type) {
        // Primitive parameters get zero or false instead of null, because Method.invoke rejects
        // null for a primitive with IllegalArgumentException.
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        } else if (type == float.class) {
            return 0f;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
