/*
 * Exposes ProbeProvider's public methods as named routes through reflection. The constructor
 * creates one provider instance and fills mapping with three entries per route: "/name_METHOD"
 * holds the java.lang.reflect.Method, "/name_AGRS" the comma-separated parameter names and
 * "/name_TYPES" the comma-separated parameter types, in the same order. invoke passes the route
 * key, the call's params, that instance and the whole map to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Registry class for test://probe in the form of the checked-in Mirrors (serves ProbeProvider).
 */
public final class Mirror_test_probe implements IMirror {
    private final Object original;
    /**
     * Raw map that mixes Method values with String values; for "/describe" the names
     * "name,count,flag,size" line up position by position with
     * "java.lang.String,int,boolean,long".
     */
    private final HashMap mapping;

    public Mirror_test_probe() throws Exception {
        // Class.newInstance needs a public no-argument constructor, and getMethod throws
        // NoSuchMethodException when a signature here no longer matches a public method, so either
        // mismatch makes the constructor fail.
        original = ProbeProvider.class.newInstance();
        mapping = new HashMap();
        mapping.put("/describe_METHOD", original.getClass().getMethod("describe", String.class, int.class, boolean.class, long.class));
        mapping.put("/describe_AGRS", "name,count,flag,size");
        mapping.put("/describe_TYPES", "java.lang.String,int,boolean,long");
        mapping.put("/bean_METHOD", original.getClass().getMethod("bean", ProbeProvider.Point.class));
        mapping.put("/bean_AGRS", "point");
        mapping.put("/bean_TYPES", "com.solbeto.router.module.ProbeProvider.Point");
        mapping.put("/later_METHOD", original.getClass().getMethod("later", String.class, VPromise.class));
        mapping.put("/later_AGRS", "value,promise");
        mapping.put("/later_TYPES", "java.lang.String,com.solbeto.router.VPromise");
        mapping.put("/fail_METHOD", original.getClass().getMethod("fail"));
        mapping.put("/fail_AGRS", "");
        mapping.put("/fail_TYPES", "");
        mapping.put("/pair_METHOD", original.getClass().getMethod("pair", int.class, int.class));
        mapping.put("/pair_AGRS", "a,b");
        mapping.put("/pair_TYPES", "int,int");
        mapping.put("/touch_METHOD", original.getClass().getMethod("touch"));
        mapping.put("/touch_AGRS", "");
        mapping.put("/touch_TYPES", "");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
