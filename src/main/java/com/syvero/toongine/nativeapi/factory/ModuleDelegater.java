package com.syvero.toongine.nativeapi.factory;

import com.syvero.toongine.aewebview.bean.CallbackObj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/** Calls the method a Mirror mapped under "&lt;name&gt;_METHOD" on the module instance. */
public class ModuleDelegater {

    public static void invoke(String methodKey, HashMap mapping, Object original, ParamsWrapper params) throws Exception {
        Object method = mapping.get(methodKey + "_METHOD");
        if (!(method instanceof Method)) {
            if (params.callBack != null) {
                params.callBack.onCallBack(new CallbackObj(-1, "no method " + methodKey, ""));
            }
            return;
        }
        try {
            Class<?>[] types = ((Method) method).getParameterTypes();
            if (types.length == 4) {
                ((Method) method).invoke(original, params.activity, params.data, params.webView, params.callBack);
            } else if (types.length == 1) {
                ((Method) method).invoke(original, params.activity);
            } else {
                // providers taking (Activity, Map or bean): the page's JSON as that type
                ((Method) method).invoke(original, params.activity, types[1] == java.util.Map.class
                        ? com.syvero.toongine.utils.ApiUtils.genParamsMap(params.data)
                        : new com.google.gson.Gson().fromJson(params.data, types[1]));
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
