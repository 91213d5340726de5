/*
 * Routes /getlogfile to the getlogfile method of one TMailLogProvider made reflectively at
 * construction. It stores the Method with a one-entry name list and type list, and invoke forwards
 * to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.garlatro.log.TMailLogProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_log implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    public Mirror_toon_log() throws Exception {
        original = TMailLogProvider.class.newInstance();
        mapping = new HashMap();
        // The lookup name is all lower case like the route, and getMethod matches names
        // case-sensitively.
        mapping.put("/getlogfile_METHOD", original.getClass().getMethod("getlogfile",com.solbeto.router.VPromise.class));
        mapping.put("/getlogfile_AGRS", "promise");
        mapping.put("/getlogfile_TYPES", "com.solbeto.router.VPromise");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
