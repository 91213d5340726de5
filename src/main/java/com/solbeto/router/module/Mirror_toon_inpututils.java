/*
 * Exposes two methods of one InputAppProvider, created reflectively in the constructor, under the
 * routes /isinputapp and /translate. Each route stores the resolved Method plus comma-separated
 * parameter names and types. invoke hands the path, parameters, instance and table to
 * ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.garlatro.inputapp.InputAppProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_inpututils implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    public Mirror_toon_inpututils() throws Exception {
        original = InputAppProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/isinputapp_METHOD", original.getClass().getMethod("isInputApp",java.lang.String.class,java.lang.String.class));
        mapping.put("/isinputapp_AGRS", "myTmail,talkerTmail");
        mapping.put("/isinputapp_TYPES", "java.lang.String,java.lang.String");
        // translate takes five parameters, the last a VPromise, and its name and type lists each
        // hold five matching entries in the same order.
        mapping.put("/translate_METHOD", original.getClass().getMethod("translate",java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/translate_AGRS", "myTmail,talkerTmail,content,to,promise");
        mapping.put("/translate_TYPES", "java.lang.String,java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
