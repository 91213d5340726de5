/*
 * Dispatches one page call by reflection. The Mirror's map supplies the Method, and its parameter
 * count decides how the activity, JSON data, web view and callback are passed. Any exception the
 * method throws is rethrown unwrapped.
 */
package com.syvero.toongine.nativeapi.factory;

import com.syvero.toongine.aewebview.bean.CallbackObj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashMap;

/** Calls the method a Mirror mapped under "&lt;name&gt;_METHOD" on the module instance. */
public class ModuleDelegater {

    public static void invoke(String methodKey, HashMap mapping, Object original, ParamsWrapper params) throws Exception {
        Object method = mapping.get(methodKey + "_METHOD");
        // An unknown key reports code -1 and a message through the callback, if there is one, and
        // returns without invoking anything.
        if (!(method instanceof Method)) {
            if (params.callBack != null) {
                params.callBack.onCallBack(new CallbackObj(-1, "no method " + methodKey, ""));
            }
            return;
        }
        try {
            Class<?>[] types = ((Method) method).getParameterTypes();
            // Four parameters take the bridge arguments as they are and one takes just the
            // activity. Two take the activity plus the data as a Map or a Gson-decoded object of
            // the declared type. Any other count, zero included, goes by parameter names.
            if (types.length == 4) {
                ((Method) method).invoke(original, params.activity, params.data, params.webView, params.callBack);
            } else if (types.length == 1) {
                ((Method) method).invoke(original, params.activity);
            } else if (types.length == 2) {
                // providers taking (Activity, Map or bean): the page's JSON as that type
                ((Method) method).invoke(original, params.activity, types[1] == java.util.Map.class
                        ? typed(com.syvero.toongine.utils.ApiUtils.genParamsMap(params.data), mapping)
                        : new com.google.gson.Gson().fromJson(params.data, types[1]));
            } else {
                // providers taking (Activity, values...): the page's field of each parameter's name, as declared
                HashMap<String, Object> values = com.syvero.toongine.utils.ApiUtils.genParamsMap(params.data);
                Parameter[] declared = ((Method) method).getParameters();
                Object[] args = new Object[types.length];
                if (types.length > 0) {
                    args[0] = params.activity;
                }
                for (int i = 1; i < types.length; i++) {
                    // Each later parameter takes the data field of its name, null when absent,
                    // passed through the router's convert with its class and generic type.
                    args[i] = com.solbeto.router.module.ModuleDelegater.convert(values.get(declared[i].getName()),
                            types[i], declared[i].getParameterizedType());
                }
                ((Method) method).invoke(original, args);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwraps the reflection wrapper so callers get the module's own exception; a
            // non-Exception cause such as an Error leaves the wrapper to be thrown.
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    /** The page's numbers in a map as the module's parameters of the same name declare them (an appId a Long). */
    private static HashMap<String, Object> typed(HashMap<String, Object> values, HashMap mapping) {
        // Scans the parameters of every mapped method, not only the one being called, so every map
        // value must be a Method; only Number values are converted.
        for (Object method : mapping.values()) {
            for (Parameter p : ((Method) method).getParameters()) {
                if (values.get(p.getName()) instanceof Number) {
                    values.put(p.getName(), com.solbeto.router.module.ModuleDelegater.convert(values.get(p.getName()),
                            p.getType(), p.getParameterizedType()));
                }
            }
        }
        return values;
    }
}
